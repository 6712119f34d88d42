/*
 * Opens through ContainerActivity with the pictures' addresses as a list of strings and a start
 * index. onCreateView builds a black ViewPager2 whose pages are full-size ImageViewers that Glide
 * fills from those addresses. Tapping a page finishes the hosting activity.
 */
package com.zaldanor.base.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.zaldanor.android.ui.base.ContainerActivity

/**
 * Full-screen pictures to swipe through, opened at one of them; a tap closes it.
 */
open class ImageViewerFragment : Fragment() {
    companion object {
        const val ARG_IMAGES = "arg_images"
        const val ARG_INDEX = "arg_index"

        /** images are addresses (String or Uri). */
        fun open(context: Context?, images: ArrayList<out Any>, index: Int = 0) {
            open(ImageViewerFragment::class.java, context, images, index)
        }

        /**
         * Each item is turned into a string with toString(), so a Uri travels in its string form;
         * the fragment reads the list back with getSerializable.
         */
        fun open(cls: Class<out ImageViewerFragment>, context: Context?, images: List<Any>, index: Int) {
            ContainerActivity.open(cls)
                .put(ARG_IMAGES, ArrayList(images.map { it.toString() }))
                .put(ARG_INDEX, index)
                .launch(context)
        }
    }

    protected lateinit var pager: ViewPager2

    @Suppress("UNCHECKED_CAST")
    protected val images: List<String> by lazy {
        // Read once, on first use; if the argument is missing or not an ArrayList, the pager is
        // empty.
        arguments?.getSerializable(ARG_IMAGES) as? ArrayList<String> ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pager = ViewPager2(inflater.context).apply {
            setBackgroundColor(Color.BLACK)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(ImageViewer(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        setOnClickListener { activity?.finish() }
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    Glide.with(holder.itemView).load(images[position]).into(holder.itemView as ImageViewer)
                }

                override fun getItemCount() = images.size
            }
        }
        // Jumps without animation; ViewPager2 clamps the index to the adapter's range and ignores
        // the call when there are no pictures.
        pager.setCurrentItem(arguments?.getInt(ARG_INDEX) ?: 0, false)
        return pager
    }
}
