/*
 * Loads the full IVI media data for one movie by chaining cached or network requests with RxJava.
 * Call init first: it stores the context, creates the CacheRepository and reads the user id.
 * getMovieDetails first gets the auth status, then the actual app version and the server timestamp
 * together. It builds a da.content.get request and signs the timestamp plus the JSON with
 * BlowfishCrypto. It then sets up IVI statistics and fetches the media through the cache. Network
 * calls subscribe on io threads, and the result or any error reaches the subscriber on the Android
 * main thread.
 */
package com.veldaza.olltvbox.ivi

import android.content.Context

import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.util.StringUtils
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class IviDetailsLoader {
    /**
     * The same body is sent for every timestamp request and is also given to the statistics
     * timestamp manager.
     */
    private val REQUEST_BODY_TIMESTAMP = "{\"method\":\"da.timestamp.get\",\"params\":[]}"
    private val JSON_TYPE = MediaType.parse("application/json; charset=utf-8")

    private var context: Context? = null
    /**
     * This stays null until init runs; getMovieDetails uses it with !!, so calling that method
     * before init throws a NullPointerException.
     */
    private var cacheRepository: CacheRepository? = null
    /**
     * Read once in init and placed in the params of every media request.
     */
    private var uid: String? = null

    fun init(context: Context) {
        this.context = context
        this.cacheRepository = CacheRepository(context)
        this.uid = StringUtils.getUid()
    }

    fun getMovieDetails(movieId: String?, subscriber: Observer<IviMediaEntity>) {
        // A null id is reported through onError rather than thrown, and no request is made.
        if (movieId == null) {
            subscriber.onError(IllegalArgumentException())
            return
        }

        val userService = ServiceGenerator.createRxService(UserService::class.java)
        // The IVI base URL comes from a system property when it is set, and otherwise from the
        // built-in default.
        val iviService = ServiceGenerator.createRxService(IviService::class.java, System.getProperty("olltvbox.ivi.url", "https://api.valvonex.ru/"))
        // The version and timestamp requests start only after the auth status arrives, because the
        // version request needs its app version. They are zipped with the auth status into a
        // Triple for the next step.
        val timestampRequestBody = RequestBody.create(JSON_TYPE, REQUEST_BODY_TIMESTAMP)
        // Получаем данные авторизации IVI: сессию, версию приложения, идентификатор IVI,
        // ключ и ключи для шифровки запросов
        cacheRepository!!
                .getIviAuth(userService.iviAuth()
                        .subscribeOn(Schedulers.io()))
                .subscribeOn(Schedulers.io())
                .flatMap(Function<IviAuthStatus, Observable<Triple<IviAuthStatus, IviAppVersionEntity, IviTimestampEntity>>> { authStatus ->
                    Observable.zip(Observable.just(authStatus), cacheRepository!!.getIviAppVersion(
                            // Нужно получить актуальную версию приложения
                            iviService.getActualAppVersion(authStatus.getAppVersion())
                                    .subscribeOn(Schedulers.io())),
                            cacheRepository!!.getIviTimestamp(
                                    // И текущее время
                                    iviService.getTimestamp(timestampRequestBody)
                                            .subscribeOn(Schedulers.io())), // И объединить все эти данные
                            Function3<IviAuthStatus, IviAppVersionEntity, IviTimestampEntity, Triple<IviAuthStatus, IviAppVersionEntity, IviTimestampEntity>> { authStatusEntity, appVersionEntity, timestampEntity -> Triple(authStatus, appVersionEntity, timestampEntity) })
                })
                .flatMap(Function<Triple<IviAuthStatus, IviAppVersionEntity, IviTimestampEntity>, Observable<IviMediaEntity>> { v ->
                    val authStatus = v.first
                    // Текст запроса
                    val mediaRequest = LightMediaRequest(movieId, uid, authStatus.getSession(), v.second.getActualAppVersion())
                    // The JSON is built once, so the signed text and the request body are the same
                    // string.
                    val mediaRequestJson = Gson().toJson(mediaRequest)
                    // Подписываем запрос
                    BlowfishCrypto.INSTANCE.init(context, authStatus.getKey(), authStatus.getK1(), authStatus.getK2())
                    // Signs the timestamp followed by the JSON, for example timestamp 1700000000
                    // with body {...} gives encrypt("1700000000{...}"). The same timestamp is sent
                    // to getMedia.
                    val signature = BlowfishCrypto.INSTANCE.encrypt(v.third.timestamp.toString() + mediaRequestJson)
                    // Статистика IVI
                    IviStatisticController.INSTANCE.initUserSession(authStatus.getIviUid().toString(), Integer.valueOf(authStatus.getAppVersion()), authStatus.getSession())
                    // Statistics are set up again on each call, before the media request is made.
                    IviStatisticController.INSTANCE.initTimestampManager(cacheRepository, timestampRequestBody)
                    // Получаем полную информацию о медиа для проигрывания
                    cacheRepository!!.getIviMedia(iviService.getMedia(authStatus.getAppVersion(), v.third.timestamp, signature, RequestBody.create(JSON_TYPE, mediaRequestJson))
                            .subscribeOn(Schedulers.io()), movieId)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /**
     * Delegates to CacheRepository; before init this does nothing.
     */
    fun clearCache() {
        cacheRepository?.clearCache()
    }

    /**
     * Serialized as the second params element, with the keys uid, session and app_version.
     */
    private data class MediaParams(val uid: String?, val session: String, val app_version: Int)

    // Formal field names are needed for Gson
    private class LightMediaRequest constructor(mediaId: String, uid: String?, sessionId: String, appVersion: Int) {
        val method = "da.content.get"
        /**
         * Holds the media id and then a MediaParams, for example
         * ["123",{"uid":"u","session":"s","app_version":5}]. A null uid is left out because Gson
         * skips nulls by default.
         */
        val params: ArrayList<Any> = ArrayList()

        init {
            params.add(mediaId)
            // Параметры: идентификатор пользователя, сессия, версия приложения
            params.add(MediaParams(uid, sessionId, appVersion))
        }
    }
}
