/*
 * Keeps one MediatorLiveData per message class, created on first use by getObservable and shared
 * by every request for that class, so screens observe results by class rather than by call.
 * request() attaches a call's LiveData as a source, copies each Resource into the shared
 * observable and detaches the source once a Resource is null or no longer LOADING. The
 * four-argument form also passes SUCCESS data and ERROR exceptions to its callbacks before
 * detaching.
 */
package com.zaldanor.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zaldanor.network.model.Resource
import com.zaldanor.network.model.Status

/**
 * A view model whose server answers are observed by message class: request() feeds a call's
 * answer into the observable of its class.
 */
open class BaseViewModel : ViewModel() {
    private val observables = HashMap<Class<*>, MediatorLiveData<*>>()
    private val listObservables = HashMap<Class<*>, MutableLiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getObservable(clazz: Class<T>): MediatorLiveData<Resource<T>> =
        observables.getOrPut(clazz) { MediatorLiveData<Resource<T>>() } as MediatorLiveData<Resource<T>>

    inline fun <reified T> getObservable(): MediatorLiveData<Resource<T>> = getObservable(T::class.java)

    @Suppress("UNCHECKED_CAST")
    fun <T> getListObservable(clazz: Class<T>): MutableLiveData<Resource<List<T>>> =
        listObservables.getOrPut(clazz) { MutableLiveData<Resource<List<T>>>() } as MutableLiveData<Resource<List<T>>>

    /**
     * Drops the mapping only: observers still attached to the old observable keep it, and the next
     * getObservable for the class makes a fresh one.
     */
    fun clearObservable(clazz: Class<*>) {
        observables.remove(clazz)
        listObservables.remove(clazz)
    }

    fun <T> request(clazz: Class<T>, source: LiveData<Resource<T>>): LiveData<Resource<T>> {
        val observable = getObservable(clazz)
        observable.addSource(source) {
            observable.value = it
            // Once the source is detached after its final Resource, later values from that source
            // no longer reach the observable.
            if (it == null || it.status != Status.LOADING) observable.removeSource(source)
        }
        return observable
    }

    /** As request, and then onSuccess or onError with the answer. */
    fun <T> request(clazz: Class<T>, source: LiveData<Resource<T>>, onSuccess: (T?) -> Unit, onError: (Throwable?) -> Unit): LiveData<Resource<T>> {
        val observable = getObservable(clazz)
        observable.addSource(source) {
            observable.value = it
            when (it?.status) {
                Status.SUCCESS -> onSuccess(it.data)
                Status.ERROR -> onError(it.exception)
                else -> {}
            }
            if (it == null || it.status != Status.LOADING) observable.removeSource(source)
        }
        return observable
    }
}
