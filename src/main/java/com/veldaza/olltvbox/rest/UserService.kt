/*
 * Retrofit endpoints for account work: login and logout, registration, password change and
 * recovery, device binding, promo codes, profile, static pages, tariffs and card payment. Form
 * POSTs send their fields URL-encoded in the body. Every call returns Call except iviAuth, which
 * returns an Observable and so needs a service built with the RxJava2 call adapter.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.ivi.IviAuthStatus
import com.veldaza.olltvbox.rest.entity.HtmlPageEntity
import com.veldaza.olltvbox.rest.entity.SubsBody
import com.veldaza.olltvbox.rest.entity.TariffsBody
import com.veldaza.olltvbox.rest.entity.profile.ProfileEntity
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.rest.entity.user.LoginEntity
import com.veldaza.olltvbox.rest.entity.user.MainDevicesEntity
import com.veldaza.olltvbox.rest.entity.user.PromoEntity
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    @GET("auth")
    fun checkAuthentication(@Query("fw") version: Int): Call<AuthStatus>

    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<LoginEntity>

    @GET("iviAuth")
    fun iviAuth(): Observable<IviAuthStatus>

    @FormUrlEncoded
    @POST("changePassword")
    fun changePassword(@Field("old") oldPass: String, @Field("new") newPass: String): Call<StatusEntity>

    @GET("logout")
    fun logout(): Call<AuthStatus>

    @FormUrlEncoded
    @POST("bind")
    fun bind(@Field("code") code: String): Call<StatusEntity>

    /**
     * A stored response up to an hour old may answer this call.
     */
    @GET("userInfo")
    @Headers("Cache-Control: max-age=3600")
    fun userInfo(): Call<MainDevicesEntity>

    /**
     * This and restorePassByPhone hit the same endpoint and differ only in whether the value goes
     * in the phone field or the email field.
     */
    @FormUrlEncoded
    @POST("sendRestorePasswordSms")
    fun restorePassByPhoneNumber(@Field("phone") phone: String): Call<StatusEntity>

    @FormUrlEncoded
    @POST("sendRestorePasswordSms")
    fun restorePassByPhone(@Field("email") phoneEmail: String): Call<StatusEntity>

    /**
     * With a code the response is a StatusEntity; the variant below posts only the phone and
     * parses a LoginEntity.
     */
    @FormUrlEncoded
    @POST("confirmPhonePasswordRestore")
    fun confirmPhonePasswordRestore(@Field("phone") phone: String,
                                    @Field("code") code: String): Call<StatusEntity>

    @FormUrlEncoded
    @POST("confirmPhonePasswordRestore")
    fun confirmPassRestoreByPhone(@Field("phone") phone: String): Call<LoginEntity>

    @FormUrlEncoded
    @POST("confirmRegistration")
    fun confirmRegistration(@Field("phone") phone: String,
                            @Field("code") code: String): Call<StatusEntity>

    @FormUrlEncoded
    @POST("register")
    fun register(@Field("phone") phone: String): Call<StatusEntity>

    @FormUrlEncoded
    @POST("register")
    fun registerByEmail(@Field("email") email: String): Call<StatusEntity>

    @FormUrlEncoded
    @POST("forgetPassword")
    fun restorePass(@Field("email") email: String): Call<StatusEntity>

    @FormUrlEncoded
    @POST("activatePromoCode")
    fun activatePromo(@Field("code") code: String): Call<PromoEntity>

    @GET("getStaticPage?name=terms")
    fun getTermsPage(): Call<HtmlPageEntity>

    @GET("getStaticPage?name=about")
    fun getAboutPage(): Call<HtmlPageEntity>

    @GET("userProfile")
    fun getProfile(): Call<ProfileEntity>

    /**
     * Same endpoint as getProfile, but Gson parses into Any, giving plain maps, lists and
     * primitives instead of a typed entity.
     */
    @GET("userProfile")
    fun userProfile(): Call<Any>

    /**
     * A property getter annotated for Retrofit, so each read of newTariffs creates a fresh Call.
     */
    @get:GET("ottSubs")
    val newTariffs: Call<TariffsBody>

    @GET("ottTariffs")
    fun getNewSubs(
            @Query("ids") ids: String
    ): Call<SubsBody>

    /**
     * The response comes back unparsed as a ResponseBody. Retrofit repeats an array field once per
     * element, so subs [3, 5] is sent as two subs[] fields, 3 and 5.
     */
    @FormUrlEncoded
    @POST("bankCard")
    fun makePaymentRequest(
            @Field("amount") amount: Double,
            @Field("autoProlongGlobal") autoProlong: Int,
            @Field("data") data: String,
            @Field("key") key: String,
            @Field("subs[]") subs: Array<Int>
    ): Call<ResponseBody>
}
