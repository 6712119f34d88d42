/*
 * Pages notice messages from MessageRepository through PageableViewModel, keyed by notice id. The
 * class is open, and the dynamic flag fixed at construction goes with every page request, so each
 * instance serves one kind of message list.
 */
package com.zaldanor.android.talralia.splash.vm.notice

import androidx.lifecycle.MutableLiveData
import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.repository.MessageRepository
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.message.GetMessagesMessage
import com.mirivex.generatedAPI.api.model.Message
import io.reactivex.Observable

/**
 * dynamic cannot change after construction. It is sent unchanged to getMessages with every page.
 */
open class BaseNoticesViewModel(private val dynamic: Boolean) : PageableViewModel<GetMessagesMessage, Message>() {
    var unreadCount = MutableLiveData<Int>()

    override fun getApiClass(): Class<GetMessagesMessage> {
        return GetMessagesMessage::class.java
    }

    override fun getItemClass(): Class<Message> {
        return Message::class.java
    }

    override fun getItemId(item: Message): Any {
        return item.noticeId
    }

    override fun loadData(page: Int): Observable<Resource<GetMessagesMessage>> {
        return MessageRepository.instance.getMessages(dynamic, page)
    }

    override fun parseData(data: GetMessagesMessage?): MutableList<Message>? {
        // A null message gives null, not an empty list.
        return data?.messages
    }

}
