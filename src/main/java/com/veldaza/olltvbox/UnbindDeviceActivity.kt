/*
 * Shows a screen with an unbind button and lets the user leave it only through an auth check. The
 * button and the back key take the same path: if the server still reports the device as
 * authorized, the screen just closes; if it does not, or the check fails, the app restarts at the
 * main menu with the old task cleared.
 */
package com.veldaza.olltvbox

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.ui.mainmenu.MainActivity

class UnbindDeviceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_undind)
        findViewById<Button>(R.id.btn_device_unbind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                unbindDevice()
            }
        })
    }

    /**
     * super is never called here, so Back alone never closes the screen; it only starts the check.
     */
    override fun onBackPressed() {
        unbindDevice()
    }

    private fun unbindDevice() {
        Authorizator.checkAuth(this, object : Authorizator.AuthCallback {
            override fun onAuthorizationFailure() {
                reloadApp()
            }

            override fun onAuthorizationSuccess(authStatus: AuthStatus) {
                if (authStatus.isAuthorized) {
                    this@UnbindDeviceActivity.finish()
                } else {
                    reloadApp()
                }
            }
        })
    }

    private fun reloadApp(){
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one included,
        // before the main menu starts.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
