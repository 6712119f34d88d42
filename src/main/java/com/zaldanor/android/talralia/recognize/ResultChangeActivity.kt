package com.zaldanor.android.talralia.recognize

import android.app.Activity
import android.os.Bundle
import com.zaldanor.android.talralia.recognize.fragment.ResultChangeFragment
import com.zaldanor.android.talralia.recognize.vm.ResultChangeViewModel
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.network.model.Status

/**
 * Hosts ResultChangeFragment, which gets this screen's extras (param_itemId, param_from and the
 * router's REQUEST_ID) as its arguments. A caller that started it for a result gets RESULT_OK once
 * the item's name was changed.
 */
class ResultChangeActivity : CommonActivity() {

    override fun getLayoutId(): Int = R.layout.activity_result_change

    override fun doCreateView(savedInstanceState: Bundle?) {
        // The fragment's view model is this activity's, so its answers are seen here too.
        getViewModel(ResultChangeViewModel::class.java).getObservable(ChangeItemCmsNameMessage::class.java).observe(this) {
            if (it.status == Status.SUCCESS) setResult(Activity.RESULT_OK)
        }
        if (savedInstanceState == null) {
            val fragment = ResultChangeFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.fl_result_change_container, fragment).commit()
        }
    }
}
