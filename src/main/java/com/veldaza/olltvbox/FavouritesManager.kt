/*
 * Adds and removes favourites over HTTP and reports each result to a caller-supplied
 * ActionCallback. Both methods build a request from FavouritesService, run it asynchronously with
 * enqueue and turn the Retrofit outcome into exactly one onSuccess or onError call. The two
 * methods share only the service instance, so they can be called in any order.
 */
package com.veldaza.olltvbox

import android.util.Log
import com.veldaza.olltvbox.rest.ServiceGenerator
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouritesManager {

    companion object {
        val TAG = FavouritesManager::class.java.simpleName
    }

    /**
     * Created once per manager through ServiceGenerator and used by both add and remove requests.
     */
    private val mFavouritesService: FavouritesService =
            ServiceGenerator.createService(FavouritesService::class.java)

    fun addToFavourites(itemId: String, actionCallback: ActionCallback) {
        mFavouritesService.add(itemId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A response counts as success only when it has a body; Retrofit leaves the body
                // null for non-2xx responses, so those go to onError.
                if (response.body() != null) {
                    Log.i(TAG, "add favourite success url: ${call.request().url()}")
                    actionCallback.onSuccess()
                } else {
                    actionCallback.onError()
                }
            }

            // Network or conversion failures come here rather than to onResponse, and they are
            // reported the same way as an empty response.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.i(TAG, "add favourite failed. response: ${call.request().url()} error message: ${t.message}")
                actionCallback.onError()
            }
        })
    }

    fun removeFromFavourites(itemId: String, actionCallback: ActionCallback) {
        mFavouritesService.remove(itemId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.body() != null) {
                    Log.i(TAG, "remove favourite success url1: ${call.request().url()}")
                    actionCallback.onSuccess()
                } else {
                    actionCallback.onError()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.i(TAG, "remove favourite failed. response: ${call.request().url()} error message: ${t.message}")
                actionCallback.onError()
            }
        })
    }

}
