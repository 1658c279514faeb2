/*
 * Builds the footer row that the load-more module of the BaseLoadMoreView base class shows under a
 * list. getRootView inflates the footer layout, and the four getters look up its child views by id
 * on the holder. convert then shows the child that matches the current LoadMoreStatus and hides
 * the others. The same holder is reused as the status changes, so a child keeps whatever
 * visibility the previous status gave it unless the current branch sets it again.
 */
package com.bravavik.baselibrary.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravavik.baselibrary.R

class CustomLoadMoreView :BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.getContext())
            .inflate(R.layout.k, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.l)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.k)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.j)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.i)
    }
    override fun convert(
        holder: BaseViewHolder,
        position: Int,
        loadMoreStatus: LoadMoreStatus
    ) {
        // Only Complete and Fail write isEnabled, so Loading and End keep whatever the previous
        // status left on the item view.
        when (loadMoreStatus) {
            LoadMoreStatus.Complete -> {
                getLoadingView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.GONE
                getLoadEndView(holder).visibility = View.GONE
                // A disabled footer ignores taps once a page has loaded; only the Fail branch
                // turns taps back on.
                holder.itemView.isEnabled = false
            }
            LoadMoreStatus.Loading -> {
                getLoadingView(holder).visibility = View.VISIBLE
                getLoadFailView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.GONE
                getLoadEndView(holder).visibility = View.GONE
            }
            LoadMoreStatus.Fail -> {
                getLoadingView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.VISIBLE
                getLoadEndView(holder).visibility = View.GONE
                // Complete disabled the footer; a failed page takes taps again, to retry.
                holder.itemView.isEnabled = true
            }
            // End shows the final child, and the footer stays in that state until the adapter
            // reports another status.
            LoadMoreStatus.End -> {
                getLoadingView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.GONE
                getLoadFailView(holder).visibility = View.GONE
                getLoadEndView(holder).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }
}
