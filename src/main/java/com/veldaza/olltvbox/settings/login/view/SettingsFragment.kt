/*
 * Shows the settings screen as one Leanback row. The row's header is an account item that opens
 * the login or logout activity, and its cards are settings entries. The row is rebuilt on every
 * resume, so the header and the set of cards follow the current authorization state in
 * OllTvApplication.authHolder. Card clicks are sent by card id to a purchase activity or to
 * guided-step fragments shown through MainActivity. Some of those fragments first need a
 * parental-code check, a device list fetched from DeviceService, or a language-change callback
 * that updates the app and recreates the activity.
 */
package com.veldaza.olltvbox.settings.login.view

import android.content.Context
import android.content.Intent
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import android.util.Log

import com.veldaza.olltvbox.AuthHeaderItem
import com.veldaza.olltvbox.AuthHeaderItemPresenter
import com.veldaza.olltvbox.FilterSelectMenuSelectionListener
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.rest.DeviceService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.user.DeviceEntity
import com.veldaza.olltvbox.settings.login.AboutFragment
import com.veldaza.olltvbox.settings.login.DevicesLanguageFragment
import com.veldaza.olltvbox.settings.login.DevicesListFragment
import com.veldaza.olltvbox.settings.login.IconTitleCard
import com.veldaza.olltvbox.settings.parental.ParentalProtectFragment
import com.veldaza.olltvbox.ui.CardPresenterSelector
import com.veldaza.olltvbox.ui.mainmenu.MainActivity
import com.veldaza.olltvbox.ui.purchase.PurchaseActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingsFragment : RowsFragment(), BaseOnItemViewClickedListener<Row> {
    companion object {
        val TAG = SettingsFragment::class.java.simpleName

        /**
         * Card ids are read back from IconTitleCard.id in handleSettingItemClick. They only need
         * to be distinct; they are not row positions.
         */
        const val SETTINGS_ID_TARIFFS = 0
        const val SETTINGS_ID_DEVICES = 1
        const val SETTINGS_ID_LANGUAGE = 2
        const val SETTINGS_ID_PARENTAL = 3
        const val SETTINGS_ID_ABOUT = 4
    }

    /**
     * These are created once in init and reused by every rebuild and request for the fragment's
     * lifetime.
     */
    private val authHeaderItemPresenter: AuthHeaderItemPresenter
    private val rowsAdapter: ArrayObjectAdapter
    private val deviceService: DeviceService

    init {
        val presenterSelector = ClassPresenterSelector()
        // The second argument turns off the focus dimmer. The header presenter is swapped for
        // AuthHeaderItemPresenter so the row header can render an AuthHeaderItem.
        val settingsPresenter = ListRowPresenter(2, false)
        authHeaderItemPresenter = AuthHeaderItemPresenter()
        settingsPresenter.headerPresenter = authHeaderItemPresenter

        presenterSelector.addClassPresenter(ListRow::class.java, settingsPresenter)

        deviceService = ServiceGenerator.createService(DeviceService::class.java)

        rowsAdapter = ArrayObjectAdapter(presenterSelector)
        // The fragment keeps displaying this same adapter, so later clear/add calls on rowsAdapter
        // update the screen directly.
        adapter = rowsAdapter

        onItemViewClickedListener = this
    }

    /**
     * The requested value is ignored, so the rows always stay in expanded mode.
     */
    override fun setExpand(expand: Boolean) {
        super.setExpand(true)
    }

    override fun onResume() {
        super.onResume()

        // Rebuilding here picks up login or logout done in LogInActivity or LogOutActivity once
        // the user returns.
        createRows()
    }

    private fun createRows() {
        // Without clearing, each resume would append another copy of the row.
        rowsAdapter.clear()

        val cardPresenter = CardPresenterSelector(activity)
        val cardRowAdapter = ArrayObjectAdapter(cardPresenter)

        // Authorized users get five cards. Otherwise the devices and parental cards are left out,
        // leaving three. A null authHolder counts as not authorized.
        if (OllTvApplication.authHolder?.isAuthorized == true) {
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_TARIFFS, getString(R.string.str_setting_cart), R.drawable.ic_settings_cart))
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_DEVICES, getString(R.string.str_setting_devices), R.drawable.ic_settings_device))
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_LANGUAGE, getString(R.string.str_setting_language), R.drawable.ic_settings_lang))
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_PARENTAL, getString(R.string.str_setting_lock), R.drawable.ic_settings_lock))
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_ABOUT, getString(R.string.str_setting_info), R.drawable.ic_settings_info))

        } else {

            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_TARIFFS, getString(R.string.str_setting_cart), R.drawable.ic_settings_cart))
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_LANGUAGE, getString(R.string.str_setting_language), R.drawable.ic_settings_lang))
            cardRowAdapter.add(IconTitleCard(SETTINGS_ID_ABOUT, getString(R.string.str_setting_info), R.drawable.ic_settings_info))

        }

        // Authorization is checked again at click time, so the activity opened matches the state
        // at that moment, not at build time.
        val onHeaderClick = object : AuthHeaderItem.OnItemClick {
            override fun onItemClick() {
                startActivity(
                        Intent(activity, if (OllTvApplication.authHolder?.isAuthorized == true)
                            LogOutActivity::class.java else LogInActivity::class.java))
            }
        }
        // The authorized header shows logout text with the user's name and email. The guest header
        // shows only login text.
        val loginHeaderItem =
                if (OllTvApplication.authHolder?.isAuthorized == true)
                    AuthHeaderItem(getString(R.string.str_setting_logout),
                            OllTvApplication.authHolder?.userName,
                            OllTvApplication.authHolder?.userEmail,
                            onHeaderClick)
                else
                    AuthHeaderItem(getString(R.string.str_setting_login), onClickListener = onHeaderClick)
        rowsAdapter.add(ListRow(loginHeaderItem, cardRowAdapter))
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                               rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {

        // Only IconTitleCard items are handled; clicks on any other item type are ignored.
        if (item is IconTitleCard) {
            handleSettingItemClick(item.id)
        }
    }


    private fun handleSettingItemClick(id: Int) {
        // An id matching no branch does nothing. The devices and parental ids can only arrive
        // while their cards are shown, that is, when authorized.
        when (id) {
            SETTINGS_ID_TARIFFS -> {
                val intent = Intent(activity, PurchaseActivity::class.java)
                // PurchaseActivity receives the action string "ACTION_TARIFFS", which it can use
                // to tell this entry point apart.
                intent.action = "ACTION_TARIFFS"
                startActivity(intent)
            }
            SETTINGS_ID_LANGUAGE -> {
                showLanguageChanger()
            }
            SETTINGS_ID_DEVICES -> loadDevices()
            SETTINGS_ID_ABOUT -> {
                // Fragments are shown through MainActivity, so this screen must be hosted by
                // MainActivity or the cast throws ClassCastException.
                val aboutFragment = AboutFragment()
                (activity as MainActivity).showGuidedStepFragment(aboutFragment)
            }
            SETTINGS_ID_PARENTAL -> checkParentalProtectAccess()

        }
    }

    private fun checkParentalProtectAccess() {

        // The parental settings open only if access is granted. On denial nothing happens here and
        // the returned message is not used.
        ParentalProtectManager.checkParentalProtectCodeWithSave(activity, object : ParentalProtectManager.ParentalAccessCallback {
            override fun onParentalAccess(isGranted: Boolean, message: String?) {
                if (isGranted)
                    showParentalProtect()
            }
        })
    }

    private fun showParentalProtect() {
        val parentalProtectFragment = ParentalProtectFragment.newInstance()
        (activity as MainActivity).showGuidedStepFragment(parentalProtectFragment)
    }


    private fun showLanguageChanger() {
        // The callback must run in this order: set the API language, persist it, notify observers,
        // re-apply the language in the application, and recreate last, because recreate tears down
        // the activity this code is using.
        val languageChangeFragment = DevicesLanguageFragment.newInstance(object : DevicesLanguageFragment.LanguageChangeCallback {
            override fun onLanguageChange(lang: String) {
                // применить новый язык
                val paramsHolder = ApiParamsHolder.getHolder()

                paramsHolder.languageCode = lang

                // The language code and a changed flag are stored in a private preferences file.
                // apply writes them asynchronously.
                val pref = activity.getSharedPreferences("OLL.TV.PREFS.FILE", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putString("OLLTV.Language", paramsHolder.languageCode)
                editor.putBoolean("IS_LANG_CHANGED", true)

                editor.apply()

                OllTvApplication.updateObservable.notifyLogChange()

                val application = activity.application
                (application as OllTvApplication).initLanguage()
                activity.recreate()
            }
        })
        (activity as MainActivity).showGuidedStepFragment(languageChangeFragment)
    }


    private fun loadDevices() {

        // The request is asynchronous. A result arriving after the fragment is detached is
        // dropped. A null body, such as on an error status, shows nothing, and failures are only
        // logged.
        deviceService.getDevices().enqueue(object : Callback<List<DeviceEntity>> {
            override fun onResponse(call: Call<List<DeviceEntity>>, response: Response<List<DeviceEntity>>) {

                if (!isAdded) {
                    return  // всё уже закрыли
                }

                val deviceEntityList = response.body()
                deviceEntityList?.let {
                    showDevicesList(it)
                }
            }

            override fun onFailure(call: Call<List<DeviceEntity>>, t: Throwable) {
                Log.e(TAG, "List isn't Loaded - " + t.message)
            }
        })
    }

    private fun showDevicesList(devicesList: List<DeviceEntity>) {

        // The selection listener is empty, so choosing a device in the list triggers no action
        // from this screen.
        val deviceListFragment = DevicesListFragment.newInstance(devicesList as MutableList<DeviceEntity>, object : FilterSelectMenuSelectionListener {
            override fun onItemSelected(position: Int) {
            }
        })

        (activity as MainActivity).showGuidedStepFragment(deviceListFragment)

    }

}
