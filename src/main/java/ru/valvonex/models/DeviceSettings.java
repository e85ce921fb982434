/*
 * A settings entry that is meant for particular devices. It carries player settings, log mode,
 * DRM-error logging and UHD flags, plus the identifiers that choose which device it fits. Both
 * read methods call filterDeviceIds. That call reduces the identifiers to one of three cases: a
 * verimatrixId, a brand group, or none. It works on whatever values the fields already hold,
 * because read itself loads no fields. checkSuitable tests the current device against that case.
 * It depends on mIsGroup, so read must run before it.
 */
package ru.valvonex.models;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.BrandModelProvider;

public final class DeviceSettings extends BaseValue implements CustomJsonable, CustomSerializable, Serializable {

    /**
     * UHD is on by default. The JSON read also restores this value when its key is missing.
     */
    private static final boolean DEFAULT_UHD_ENABLED= true;

    @Value(jsonKey = EXO_PLAYER_SETTINGS)
    public ExoPlayerSettings exoPlayerSettings;
    @Value(jsonKey = BRAND)
    public String brand;
    @Value(jsonKey = MODEL)
    public String model;
    @Value(jsonKey = DEVICE)
    public String device;
    @Value(jsonKey = BOARD)
    public String board;
    @Value(jsonKey = DISPLAY)
    public String display;
    @Value(jsonKey = VERSION)
    public String version;
    @Value(jsonKey = VERIMATRIX_ID)
    public String verimatrixId;
    @Value(jsonKey = LOG)
    public LogMode logMode = LogMode.values()[0].getDefault();
    @Value(jsonKey = AUTO_LOG_DRM_ERROR)
    public boolean autoLogDrmError = false;
    @Value(jsonKey = UHD_ENABLED)
    public boolean uhdEnabled = DEFAULT_UHD_ENABLED;

    /**
     * Set only by filterDeviceIds. It is true only when brand and at least one of model, device,
     * board or display remain after filtering.
     */
    private boolean mIsGroup = false;

    /**
     * A verimatrixId takes precedence and clears every hardware identifier. For example, brand "X"
     * with model "Y" and no verimatrixId stays a group. Brand "X" on its own, or with only a
     * version, is fully cleared, because version alone does not form a group.
     */
    private void filterDeviceIds() {
        if (!TextUtils.isEmpty(verimatrixId)) {
            mIsGroup = false;

            brand = null;
            model = null;
            device = null;
            board = null;
            display = null;
            version = null;
        } else if (!TextUtils.isEmpty(brand)) {
            mIsGroup = (!TextUtils.isEmpty(model) || !TextUtils.isEmpty(device) || !TextUtils.isEmpty(board) || !TextUtils.isEmpty(display));

            if (!mIsGroup) {
                brand = null;
                model = null;
                device = null;
                board = null;
                display = null;
                version = null;
            }
        } else {
            mIsGroup = false;

            brand = null;
            model = null;
            device = null;
            board = null;
            display = null;
            version = null;
        }
        // Automatic DRM-error logging is forced off for group entries and kept as read for all
        // others.
        autoLogDrmError = !mIsGroup && autoLogDrmError;
    }

    @Override
    public void read(JsonableReader reader) throws IOException{
        filterDeviceIds();
        // If the JSON lacks the key, this resets uhdEnabled to true and overrides any earlier
        // value.
        if (!reader.contains(UHD_ENABLED)) {
            uhdEnabled = DEFAULT_UHD_ENABLED;
        }
    }

    @Override
    public void write(JsonableWriter jw) throws JSONException {

    }

    @Override
    public void read(SerializableReader reader) {
        // The serialized path reapplies the identifier filter but leaves uhdEnabled untouched.
        filterDeviceIds();
    }

    @Override
    public void write(SerializableWriter writer) {

    }

    /**
     * A set verimatrixId decides the result alone, by exact, case-sensitive equals, so a null
     * argument gives false. A group needs a case-insensitive brand match, and each non-empty
     * identifier must also match, while empty ones act as wildcards. An entry with no identifiers
     * never matches.
     */
    public boolean checkSuitable(String verimatrixId) {
        if (!TextUtils.isEmpty(this.verimatrixId)) return this.verimatrixId.equals(verimatrixId);

        if (mIsGroup) {
            // These restate the group invariant that filterDeviceIds sets up.
            Assert.assertFalse(TextUtils.isEmpty(brand));
            Assert.assertFalse(TextUtils.isEmpty(model) && TextUtils.isEmpty(device) && TextUtils.isEmpty(board) && TextUtils.isEmpty(display));

            if (!brand.equalsIgnoreCase(BrandModelProvider.getBrand())) {
                return false;
            }
            if (!TextUtils.isEmpty(model) && !model.equalsIgnoreCase(BrandModelProvider.getModel())) {
                return false;
            }
            if (!TextUtils.isEmpty(device) && !device.equalsIgnoreCase(BrandModelProvider.getDevice())) {
                return false;
            }
            if (!TextUtils.isEmpty(board) && !board.equalsIgnoreCase(Build.BOARD)) {
                return false;
            }
            if (!TextUtils.isEmpty(display) && !display.equalsIgnoreCase(Build.DISPLAY)) {
                return false;
            }
            // For example, version "11" passes only when Build.VERSION.RELEASE equals "11"
            // ignoring case, and an empty version accepts any release.
            return TextUtils.isEmpty(version) || version.equalsIgnoreCase(Build.VERSION.RELEASE);
        }

        return false;
    }

    private static final String EXO_PLAYER_SETTINGS = "exoPlayerSettings";
    private static final String BRAND = "brand";
    private static final String MODEL = "model";
    private static final String DEVICE = "device";
    private static final String BOARD = "board";
    private static final String DISPLAY = "display";
    private static final String VERSION = "version";
    private static final String VERIMATRIX_ID = "verimatrixId";
    private static final String LOG = "log";
    private static final String UHD_ENABLED = "uhdEnabled";
    private static final String AUTO_LOG_DRM_ERROR = "autoLogDrmError";
}
