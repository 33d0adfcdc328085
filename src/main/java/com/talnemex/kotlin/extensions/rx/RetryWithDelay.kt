/*
 * Numbers the errors 1, 2, 3 and so on by zipping them with a range.
 */
package com.talnemex.kotlin.extensions.rx

import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single

/**
 * Subscribes to [src] again after an offline error, up to [repeats] times, [delay] ms apart;
 * other errors, and the offline error after the last try, pass on at once.
 */
fun <T> retryWithDelay(src: Single<T>, repeats: Int, delay: Long, isOfflineError: (Throwable) -> Boolean): Single<T> =
    src.retryWhen { errors ->
        errors.zipWith(Observable.range(1, Int.MAX_VALUE)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (isOfflineError(error) && attempt <= repeats) {
                    // Each timer tick makes retryWhen resubscribe; e.g. repeats 3, delay 500:
                    // offline errors 1 to 3 wait 500 ms each, and the 4th passes on.
                    Observable.timer(delay, TimeUnit.MILLISECONDS)
                } else {
                    // An error from the handler ends the retries.
                    Observable.error(error)
                }
            }
    }
