/*
 * Shows a one-question survey screen and logs how the user leaves it. doCreateView registers back
 * handling, draws the question at questionnaireIndex, and fills llOptionsContainer with option
 * rows whose order is randomly flipped. It then wires the Done and No Thanks buttons. Each row
 * keeps its own state: isSelected marks whether it is chosen and the tag holds its original option
 * index. Done reads that state straight back from the container's children. Every exit path logs
 * an event carrying the index and then finishes the activity.
 */
package com.zaldanor.android.talralia.splash

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.view.children
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.databinding.ItemUserGroupingQuestionnaireOptionLayoutBinding
import com.zaldanor.android.ui.base.BaseActivity
import com.zaldanor.utils.stability.LogUtils
import kotlin.random.Random

class UserGroupingQuestionnaireActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, UserGroupingQuestionnaireActivity::class.java))
        }
    }

    /**
     * Never changed in this class, so it stays 0. It picks the survey entry and is attached to
     * every logged event.
     */
    private var questionnaireIndex = 0

    /**
     * Holds a single single-choice question with five options.
     */
    private val questionnaireList: List<SurveyEntity> by lazy {
        listOf(
            SurveyEntity(
                R.string.birdsurvey_outtimes_text,
                listOf(
                    R.string.questionnaire_option1,
                    R.string.questionnaire_option2,
                    R.string.questionnaire_option3,
                    R.string.questionnaire_option4,
                    R.string.questionnaire_option5
                ),
                true
            )
        )
    }
    private val tvDone: TextView by lazy { findViewById(R.id.tv_done) }
    private val tvUserGroupingQuestionnaireQuestion: TextView by lazy { findViewById(R.id.tv_user_grouping_questionnaire_question) }
    private val llOptionsContainer: LinearLayout by lazy { findViewById(R.id.ll_options_container) }
    private val tvNoThanks: TextView by lazy { findViewById(R.id.tv_no_thanks) }

    override fun getLogPageName(): String {

        return "usergrouping_survey_activity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_grouping_questionnaire
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // Back presses are always intercepted so the exit is logged before onBack finishes the
        // activity.
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logEvent("usergrouping_back_click", logEventBundleOf("index" to questionnaireIndex))
                onBack()
            }

        })
        // If the index is out of range, the screen closes and returns before any listener is wired
        // or the show event is logged.
        questionnaireList.getOrNull(questionnaireIndex)?.let {
            renderQuestion(it)
            renderOptions(it)
        } ?: run {
            onBack()
            return
        }
        initListener()
        // Done is made non-clickable after initListener, so a listener that marks its view
        // clickable cannot leave Done enabled before anything is chosen.
        tvDone.isClickable = false
        logEvent("usergrouping_questionnaire_show", logEventBundleOf("index" to questionnaireIndex))
    }

    private fun renderQuestion(surveyEntity: SurveyEntity) {
        tvUserGroupingQuestionnaireQuestion.setText(surveyEntity.question)
    }

    private fun renderOptions(surveyEntity: SurveyEntity) {
        // Clearing first means a repeated render replaces the rows instead of appending
        // duplicates.
        llOptionsContainer.removeAllViews()
        surveyEntity.options.mapIndexed { index, option ->
            this.generateOptionView(option, index, surveyEntity.singleChoice)
        }.let { optionViews: List<View> ->
            // Options are shown in original or reversed order at random
            val randomViews = if (Random.nextBoolean()) optionViews.reversed() else optionViews
            randomViews.forEach {
                llOptionsContainer.addView(it)
            }
        }
    }

    /**
     * The tag is the option's position in surveyEntity.options, not its on-screen position.
     * Reversing the display order therefore does not change the logged value.
     */
    private fun generateOptionView(
        @StringRes option: Int,
        index: Int,
        singleChoice: Boolean
    ): View {
        val binding = ItemUserGroupingQuestionnaireOptionLayoutBinding
            .inflate(layoutInflater, null, false)
        binding.tvOptionText.setText(option)
        binding.root.isSelected = false
        binding.root.tag = index
        binding.root.setOnClickListener { view ->
            startClickAnimation(view)
            // In single-choice mode, tapping an unselected row clears every row first. Tapping the
            // already-selected row skips the clear and just toggles it off, so zero selections is
            // possible.
            if (singleChoice && view.isSelected.not()) {
                clearAllSelectedStatus()
            }
            val newSelectedStatus = !view.isSelected
            binding.tvOptionText.isSelected = newSelectedStatus
            binding.llOptionEntry.isSelected = newSelectedStatus
            binding.ivOptionStatus.isSelected = newSelectedStatus
            view.isSelected = newSelectedStatus
            // Counts the selected rows. Done is enabled at full alpha when at least one row is
            // selected, and disabled at 0.5 alpha when none are.
            val selectedNum = llOptionsContainer.children.filter {
                it.isSelected
            }.count()
            tvDone.isClickable = selectedNum != 0
            startAlphaChangeAnim(tvDone, if (selectedNum != 0) 1f else 0.5f)
        }
        return binding.root
    }

    /**
     * Resets the row root and the same three child views the click handler sets, so the row
     * visuals stay consistent with the root's isSelected.
     */
    private fun clearAllSelectedStatus() {
        llOptionsContainer.children.forEach { view ->
            view.isSelected = false
            view.findViewById<View>(R.id.tv_option_text)?.isSelected = false
            view.findViewById<View>(R.id.ll_option_entry)?.isSelected = false
            view.findViewById<View>(R.id.iv_option_status)?.isSelected = false
        }
    }

    private fun initListener() {
        tvDone.setSingleClickListener {
            // Tags are joined with no separator in on-screen order. For example, with reversed
            // rows and indices 3 and 1 selected, the value is "31".
            llOptionsContainer.children
                .filter { it.isSelected }
                .map { it.tag }
                .toList()
                .joinToString("")
                .let {
                    LogUtils.e("Clicked", it)
                    logEvent("usergrouping_done_click", logEventBundleOf("index" to questionnaireIndex, "value" to it))
                }
            onBack()
        }
        tvNoThanks.setSingleClickListener {
            logEvent("usergrouping_nothanks_click", logEventBundleOf("index" to questionnaireIndex))
            onBack()
        }
    }

    /**
     * The view shrinks to 98.5% and then springs back. The set's 200 ms duration applies to each
     * child animator, so the press lasts about 400 ms.
     */
    private fun startClickAnimation(view: View) {
        val animatorSet = AnimatorSet()
        animatorSet.setTarget(view)
        val scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.985f)
        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.985f)
        val scaleXAnim2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.985f, 1f)
        val scaleYAnim2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.985f, 1f)
        animatorSet.duration = 200
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.play(scaleXAnim).with(scaleYAnim).before(scaleXAnim2)
        animatorSet.play(scaleXAnim2).with(scaleYAnim2)
        animatorSet.start()
    }

    private fun startAlphaChangeAnim(view: View, to: Float) {
        // Starting from the current alpha lets a new change pick up smoothly mid-animation.
        // Returning when the alpha already equals the target avoids a no-op animation.
        val from = view.alpha
        if (from == to) return
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
            target = view
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    private fun onBack() {
        finish()
    }

    /**
     * question and options are string resource ids. singleChoice defaults to false, which means
     * multiple selection.
     */
    private data class SurveyEntity(
        @StringRes val question: Int,
        @StringRes val options: List<Int>,
        val singleChoice: Boolean = false
    )

}
