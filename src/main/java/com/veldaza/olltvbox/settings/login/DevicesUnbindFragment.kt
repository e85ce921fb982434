/*
 * Asks the user to confirm unbinding one device and, on yes, sends the remove request to the
 * server. newInstance stores the device id, name and callback in companion state that the guidance
 * and click handling read later, so it must be called before the fragment is shown. Choosing yes
 * shows the activity's loading indicator and calls removeDevice asynchronously. Only a response
 * body that reports isOk hands the id back through the callback; any other outcome shows a
 * server-error toast. Choosing no closes the step by popping the back stack.
 */
package com.veldaza.olltvbox.settings.login

import android.content.Context
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.DeviceService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.util.showToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DevicesUnbindFragment : GuidedStepFragment() {

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
                getString(R.string.str_device_unbind_title),
                deviceName, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = DevicesActionStylist()

    /**
     * Id 0 is yes and id 1 is no; onGuidedActionClicked treats any id other than 0 as cancel.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val addAction = GuidedAction.Builder()
                .id(0)
                .title(getString(R.string.str_yes))
                .build()
        actions.add(addAction)
        val cancelAction = GuidedAction.Builder()
                .id(1)
                .title(getString(R.string.str_no))
                .build()
        actions.add(cancelAction)
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        guidedAction?.let {
            if (it.id.toInt() != 0) {
                fragmentManager.popBackStack()
            } else {
                unbindDevice(deviceId)
            }
        }
    }

    private fun unbindDevice(deviceId: String) {
        val request = ServiceGenerator.createService(DeviceService::class.java)
        showLoading()
        // The device id must be a decimal string within Int range; otherwise toInt throws before
        // any request is sent.
        val remove = request.removeDevice(deviceId.toInt())
        remove.enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>, response: Response<StatusEntity>) {
                // A null body, as Retrofit returns for a non-2xx response, and an isOk that is
                // false or null both count as failure.
                val entity = response.body()
                if (entity?.isOk == true) {
                    // The callback runs even when this fragment is no longer added.
                    // DevicesListFragment's handler is what pops this step.
                    listener.onDeviceUnbind(deviceId)
                } else if (isAdded) {
                    // Showing the toast needs an attached activity, hence the isAdded check.
                    showToast(activity as Context, getString(R.string.err_server_error))
                }
                // Loading is hidden after both success and error responses, as well as in
                // onFailure.
                hideLoading()
            }

            override fun onFailure(call: Call<StatusEntity>, t: Throwable) {
                if (isAdded) {
                    showToast(activity as Context, getString(R.string.err_server_error))
                }
                hideLoading()
            }
        })
    }

    private fun hideLoading() {
        // Both loading helpers act only while the fragment is attached to a BaseActivity that is
        // not finishing; otherwise they do nothing.
        if (isAdded && !activity.isFinishing && activity is BaseActivity) {
            (activity as BaseActivity).dismissLoading()
        }
    }

    private fun showLoading() {
        if (isAdded && !activity.isFinishing && activity is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }
    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First

    companion object {
        val TAG = DevicesUnbindFragment::class.java.simpleName

        lateinit var listener: DeviceUnbindCallback

        /**
         * This is lateinit, so reading it before newInstance sets it throws.
         */
        lateinit var deviceId: String
        var deviceName: String? = null

        fun newInstance(deviceId: String, deviceName: String?, listener: DeviceUnbindCallback)
                : DevicesUnbindFragment {
            this.listener = listener
            this.deviceId = deviceId
            this.deviceName = deviceName
            return DevicesUnbindFragment()
        }
    }

    interface DeviceUnbindCallback {
        fun onDeviceUnbind(deviceId: String)
    }
}
