/*
 * Contracts for actions that turn params into an RxJava Completable, Observable or Single;
 * EmptyParams is passed to actions that need no input.
 */
package com.talnemex.mvp.actions

import rx.Completable
import rx.Observable
import rx.Single

/** An action whose result is a Completable */
interface CompletableAction<Params> {
    fun toCompletable(params: Params): Completable
}

/** An action whose result is an Observable */
interface ObservableAction<Result, Params> {
    fun toObservable(params: Params): Observable<Result>
}

/** An action whose result is a Single */
interface SingleAction<Result, Params> {
    fun toSingle(params: Params): Single<Result>
}

/** Params of an action that takes no input */
class EmptyParams
