/*
 * Turns a remote payment response into a domain Pay by reading the id and status of the nested
 * payment. Either field is null whenever the result or its payment is absent.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.RemotePayResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.pay.Pay

class PayEntityFromRetrofitMapper {

    //Pay
    fun mapPayResponse(): DataMapper<RemoteResponse<RemotePayResponse>, Pay> {
        return object : DataMapper<RemoteResponse<RemotePayResponse>, Pay> {

            override fun map(input: RemoteResponse<RemotePayResponse>): Pay {
                return Pay(
                    id = input.result?.payment?.id,
                    status = input.result?.payment?.status,
                )
            }

        }

}}
