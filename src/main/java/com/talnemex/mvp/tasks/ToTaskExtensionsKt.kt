/*
 * Extension functions turn actions and raw Rx streams into Tasks by wrapping them in RxTask,
 * ObservableTask or SingleTask. Action overloads use the action itself as the task key and build
 * the stream from the given params, or from a fresh EmptyParams when none are needed. Every
 * callback defaults to a no-op.
 */
@file:JvmName("ToTaskExtensionsKt")

package com.talnemex.mvp.tasks

import com.talnemex.mvp.actions.CompletableAction
import com.talnemex.mvp.actions.EmptyParams
import com.talnemex.mvp.actions.ObservableAction
import com.talnemex.mvp.actions.SingleAction
import rx.Completable
import rx.Observable
import rx.Single

/**
 * onComplete becomes RxTask's onSuccess, and toCompletable(params) runs now, when the task is
 * built, not when it executes.
 */
fun <Params> CompletableAction<in Params>.toTask(
        params: Params,
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {}
): Task = RxTask(this, toCompletable(params), onComplete, onError)

fun CompletableAction<in EmptyParams>.toTask(
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {}
): Task = RxTask(this, toCompletable(EmptyParams()), onComplete, onError)

fun <Result, Params> ObservableAction<Result, in Params>.toTask(
        params: Params,
        onError: (Throwable) -> Unit = {},
        onNext: (Result) -> Unit = {}
): Task = ObservableTask(this, toObservable(params), onNext, onError)

fun <Result> ObservableAction<Result, in EmptyParams>.toTask(
        onError: (Throwable) -> Unit = {},
        onNext: (Result) -> Unit = {}
): Task = ObservableTask(this, toObservable(EmptyParams()), onNext, onError)

fun <Result, Params> SingleAction<Result, in Params>.toTask(
        params: Params,
        onError: (Throwable) -> Unit = {},
        onSuccess: (Result) -> Unit = {}
): Task = SingleTask(this, toSingle(params), onSuccess, onError)

fun <Result> SingleAction<Result, in EmptyParams>.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: (Result) -> Unit = {}
): Task = SingleTask(this, toSingle(EmptyParams()), onSuccess, onError)

/**
 * A raw stream has no action to key on, so the default key is a new Any() that differs on every
 * call unless the caller passes a shared key.
 */
fun Completable.toTask(
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        key: Any = Any()
): Task = RxTask(key, this, onComplete, onError)

fun <T> Observable<T>.toTask(
        onError: (Throwable) -> Unit = {},
        onNext: (T) -> Unit = {},
        key: Any = Any()
): Task = ObservableTask(key, this, onNext, onError)

fun <T> Single<T>.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: (T) -> Unit = {},
        key: Any = Any()
): Task = SingleTask(key, this, onSuccess, onError)
