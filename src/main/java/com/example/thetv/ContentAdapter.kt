/*
 * Binds content items into cards of a single layout chosen at construction. The layout id alone
 * picks the holder: item_big_card gets a fanart image plus an optional logo, and any other layout
 * gets one image. Clicks and focus changes go to listeners set after construction, and each is
 * skipped while it is null. setNextFocusUpId changes the up-focus target, but only rows bound
 * after the change receive it.
 */
package com.example.thetv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.example.thetv.model.ContentItem

/**
 * Adaptador genérico para las tarjetas de contenido.
 * Soporta tanto tarjetas grandes (fanart y logo) como tarjetas pequeñas.
 */
class ContentAdapter(
    private var items: List<ContentItem>,
    private val layoutId: Int,
    private var nextFocusUpId: Int = View.NO_ID,
) : RecyclerView.Adapter<ContentAdapter.ViewHolder>() {

    /**
     * Called with true when any card gains focus and false when it loses focus, after the scale
     * animation starts.
     */
    var onFocusAction: ((Boolean) -> Unit)? = null

    private var onItemClick: ((ContentItem) -> Unit)? = null

    fun setOnItemClick(listener: (ContentItem) -> Unit) {
        onItemClick = listener
    }

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BigCardViewHolder(view: View) : ViewHolder(view) {
        val fanartView: ImageView = view.findViewById(R.id.card_image)
        val logoView: ImageView = view.findViewById(R.id.card_logo)
    }

    class SmallCardViewHolder(view: View) : ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.card_image)
    }

    // El tipo de ViewHolder depende del layout recibido
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // viewType is ignored, so every row in one adapter gets the same holder type.
        return if (layoutId == R.layout.item_big_card) {
            BigCardViewHolder(view)
        } else {
            SmallCardViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Lógica condicional según el tipo de ViewHolder
        if (holder is BigCardViewHolder) {
            holder.fanartView.load(item.fanartUrl) {
                placeholder(R.drawable.card_placeholder)
                error(R.drawable.card_placeholder)
            }

            // A null or blank logo hides the view with GONE. Both branches set visibility because
            // a recycled holder may still carry the previous row's state.
            if (!item.logoUrl.isNullOrBlank()) {
                holder.logoView.visibility = View.VISIBLE
                holder.logoView.load(item.logoUrl) {
                    placeholder(R.drawable.card_placeholder)
                    error(R.drawable.card_placeholder)
                    crossfade(true)
                }
            } else {
                holder.logoView.visibility = View.GONE
            }

        } else if (holder is SmallCardViewHolder) {
            holder.imageView.load(item.fanartUrl) {
                placeholder(R.drawable.card_placeholder)
                error(R.drawable.card_placeholder)
            }
        }

        // Configuración de foco (rutas de navegación)
        if (nextFocusUpId != View.NO_ID) {
            holder.itemView.nextFocusUpId = nextFocusUpId
        }

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val animType = if (hasFocus) R.anim.scale_up else R.anim.scale_down
            val animation = AnimationUtils.loadAnimation(v.context, animType)
            v.startAnimation(animation)
            animation.fillAfter = true
            onFocusAction?.invoke(hasFocus)
        }

        holder.itemView.setOnClickListener {
            // The item is captured at bind time, so a click reports the item this holder was last
            // bound to.
            onItemClick?.invoke(item)
        }
    }

    override fun getItemCount() = items.size

    fun updateData(newItems: List<ContentItem>) {
        items = newItems
        // Every row is redrawn because the new list may differ in size and order.
        notifyDataSetChanged()
    }

    fun setNextFocusUpId(id: Int) {
        // Nothing is redrawn here; the new id reaches rows only when they are next bound.
        this.nextFocusUpId = id
    }
}
