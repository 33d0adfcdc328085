/*
 * Fetches audioshow details from Api as an RxJava Observable and maps each DTO to an
 * AudioshowItem.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.api.Api
import com.talnemex.v3.dto.AudioshowDetailsDto
import rx.Observable
import rx.functions.Func1

object AudioshowDetailsRepository {
    fun fetchDetails(id: String): Observable<AudioshowItem> =
            Api().audioshowDetails(id).toObservable()
                    .map(AudioshowDetailsMapper)

    /**
     * One stateless Func1 instance is reused by every fetch instead of creating a mapper per call.
     */
    private object AudioshowDetailsMapper : Func1<AudioshowDetailsDto, AudioshowItem> { override fun call(dto: AudioshowDetailsDto) = AudioshowItem.from(dto) }
}
