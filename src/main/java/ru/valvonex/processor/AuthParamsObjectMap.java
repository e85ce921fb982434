/*
 * Maps the one field isCreateChildProfile of ChatInitData.AuthParams for the ObjectMap machinery.
 * create and createArray make new instances. fill registers a single handler that reads the flag
 * from JSON, writes and reads it in a Parcel as one byte, and copies it between objects.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.screen.initdata.ChatInitData;

@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public final class AuthParamsObjectMap extends ObjectMap<String, IFieldInfo> {
    public int getCurrentVersion() {
        return 64711720;
    }
    // The cls argument is ignored, so the result is always a fresh AuthParams.
    public <T> T create(Class<T> cls) {
        return (T)new ChatInitData.AuthParams();
    }
    public <T> T[] createArray(int len) {
        return (T[])new ChatInitData.AuthParams[len];
    }
    public void fill(Map<String, IFieldInfo> map) {
        map.put("isCreateChildProfile", new JacksonJsoner.FieldInfoBoolean<ChatInitData.AuthParams>() {
            public void read(ChatInitData.AuthParams object, JsonParser jp, JsonNode node)
                throws IOException
            {
                // JSON input goes through JacksonJsoner.tryParseBoolean. The node argument is not
                // used.
                object.isCreateChildProfile = JacksonJsoner.tryParseBoolean(jp);
            }
            public void read(ChatInitData.AuthParams object, ru.valvonex.mapping.Parcel parcel) {
                // Only byte 1 reads as true. Any other byte, such as 0 or 2, gives false. This
                // matches write, which emits 1 for true and 0 for false.
                object.isCreateChildProfile = parcel.readByte() == 1;
            }
            public void write(ChatInitData.AuthParams object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte)(object.isCreateChildProfile ? 1 : 0));
            }
            public void clone(ChatInitData.AuthParams to, ChatInitData.AuthParams from) {
                to.isCreateChildProfile = from.isCreateChildProfile;
            }
            public String getName() {
                // Handler name is the fully qualified owner class name followed by the field name.
                return "ru.valvonex.models.screen.initdata.ChatInitData.AuthParams.isCreateChildProfile";
            }
        });
    }
}
