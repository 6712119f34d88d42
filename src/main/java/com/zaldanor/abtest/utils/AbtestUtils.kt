package com.zaldanor.abtest.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnelin.generatedAPI.kotlinAPI.config.GetAbtestingVariablesMessage
import com.zaldanor.abtesting.generatedAPI.kotlinAPI.config.AbtestingVariable
import com.zaldanor.base.repository.BaseRepository
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.network.model.Resource
import com.zaldanor.network.model.Status
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * The user's A/B test variables, as the app server gave them for the signed-in user, kept in
 * memory until the next load.
 */
object AbtestUtils {
    private val variables = ConcurrentHashMap<String, AbtestingVariable>()

    @Volatile
    var tagMap: Map<String, Any> = emptyMap()
        private set

    /**
     * Asks the app server for the signed-in user's variables, tagged with whether the user is new,
     * and keeps them when the answer comes; on an error the variables held so far stay. Call once
     * after sign-in. The LiveData gets the answer.
     */
    fun loadAbtestingVariables(isNewUser: Boolean): LiveData<Resource<GetAbtestingVariablesMessage>> {
        val tags = mapOf<String, Any>("is_new_user" to isNewUser.toString())
        tagMap = tags
        val message = GetAbtestingVariablesMessage(AppViewModel.getInstance().user.value?.userId?.toString(), tags)
        val result = MutableLiveData<Resource<GetAbtestingVariablesMessage>>()
        thread(name = "abtest-load") {
            val resource = BaseRepository.appServer.sendMessageBlocking(message)
            if (resource.status == Status.SUCCESS) {
                val loaded = message.abtestingVariableConfigs.associate {
                    it.key to AbtestingVariable(it.variable, it.variableData, it.testId)
                }
                variables.keys.retainAll(loaded.keys)
                variables.putAll(loaded)
            }
            result.postValue(resource)
        }
        return result
    }

    /**
     * Null when the server gave no variable for [key].
     */
    fun getAbtestingVariable(key: String): AbtestingVariable? = variables[key]

    /**
     * The server's variable for [key], or [defaultVariable] when it gave none.
     */
    fun getAbtestingVariable(key: String, defaultVariable: Int): AbtestingVariable =
        variables[key] ?: AbtestingVariable(defaultVariable.toString())

    /**
     * The variables whose key starts with [prefix], by key ([keepPrefix]) or by the rest of the
     * key.
     */
    fun getAllEngineAbMap(prefix: String, keepPrefix: Boolean): HashMap<String, String> {
        val map = HashMap<String, String>()
        variables.forEach { (key, value) ->
            if (key.startsWith(prefix)) map[if (keepPrefix) key else key.removePrefix(prefix)] = value.variable
        }
        return map
    }
}
