/*
 * Deprecated presenter contract for posting a comment and for opening a comment input dialog,
 * which does nothing by default.
 */
package com.zaldanor.base.presenter

import com.mirivex.generatedAPI.api.model.Comment

@Deprecated(message = "This class has been deprecated, since comment api has not been supported. \n" +
        "This class will be removed or heavily modified")
interface IComment: IFragmentManager {
    fun addComment(userId: Long?, itemId: Long?, commentId: Long?, imageList: List<String>?, message: String?)
    fun showCommentInputDialog(itemId: Long?, toComment: Comment? = null){}
}
