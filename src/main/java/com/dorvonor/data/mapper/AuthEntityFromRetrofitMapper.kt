/*
 * Maps remote authentication responses wrapped in RemoteResponse into local AuthInfo and domain
 * token, provider-login and OTP models. Each factory function returns a new anonymous DataMapper
 * whose map reads the payload only through safe calls, so a null result or a missing block yields
 * null fields instead of an exception. Nested holder objects are always created, even when their
 * source block is absent.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.local.entity.AuthInfo
import com.dorvonor.data.datasource.remote.model.AuthInfoPusher
import com.dorvonor.data.datasource.remote.model.AuthOtpResponse
import com.dorvonor.data.datasource.remote.model.AuthResponse
import com.dorvonor.data.datasource.remote.model.JwtTokenResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.AuthActivationOtp
import com.dorvonor.domain.model.AuthOtp
import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.model.ProviderAuth

class AuthEntityFromRetrofitMapper {

    fun mapAuthResponse() =
        object : DataMapper<RemoteResponse<AuthResponse>, AuthInfo> {

            // The pusher props value is kept as text through toString, so AuthInfo does not hold
            // the response's own props object.
            override fun map(input: RemoteResponse<AuthResponse>): AuthInfo {

                // An AuthInfoPusher is always built, even without a pusher block. A missing props
                // stays null.
                return AuthInfo(
                    id = input.result?.info?.id,
                    provider = input.result?.info?.provider,
                    pusher = AuthInfoPusher(
                        props = input.result?.info?.pusher?.props?.toString(),
                        url = input.result?.info?.pusher?.url
                    )
                )
            }
        }

    fun mapJwtTokenResponse() =
        object : DataMapper<RemoteResponse<JwtTokenResponse>, JwtToken> {

            override fun map(input: RemoteResponse<JwtTokenResponse>): JwtToken {
                return JwtToken(
                    accessToken = input.result?.jwt?.access,
                    refreshToken = input.result?.jwt?.refresh
                )
            }
        }

    /**
     * Reads the same JwtTokenResponse payload as mapJwtTokenResponse and adds the message. A
     * response without a jwt block still gives a ProviderAuth whose JwtToken has null access and
     * refresh tokens.
     */
    fun mapPartnersLoginResponse() =
        object : DataMapper<RemoteResponse<JwtTokenResponse>, ProviderAuth> {

            override fun map(input: RemoteResponse<JwtTokenResponse>): ProviderAuth {
                return ProviderAuth(
                    message = input.result?.message,
                    token = JwtToken(
                        accessToken = input.result?.jwt?.access,
                        refreshToken = input.result?.jwt?.refresh
                    )
                )
            }
        }

    fun mapOtpCode() =
        object : DataMapper<RemoteResponse<AuthOtpResponse>, AuthOtp> {

            override fun map(input: RemoteResponse<AuthOtpResponse>): AuthOtp {

                // Both nested objects are built whatever the response holds. With result null, the
                // AuthOtp carries a JwtToken and an AuthActivationOtp whose fields are all null,
                // so callers must check the inner fields rather than the objects.
                return AuthOtp(
                    king = input.result?.kind,
                    jwt = JwtToken(
                        accessToken = input.result?.jwt?.access,
                        refreshToken = input.result?.jwt?.refresh
                    ),
                    otp = AuthActivationOtp(
                        code = input.result?.otp?.code,
                        timeout = input.result?.otp?.timeout
                    )
                )
            }
        }
}
