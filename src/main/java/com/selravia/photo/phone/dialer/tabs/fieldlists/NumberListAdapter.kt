/*
 * Lists a contact's phone entries from the given LinkedList, showing each number with its label
 * and a dial icon. Tapping the dial row of a non-empty number calls dialNumber, which opens
 * ACTION_DIAL with the number URI-encoded in a tel: URI. If starting that throws, callNumber tries
 * ACTION_CALL instead. A SecurityException there is caught and ignored, so the tap then has no
 * visible effect.
 */
package com.selravia.photo.phone.dialer.tabs.fieldlists

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact.entry.Phone
import com.selravia.photo.phone.dialer.R
import java.util.LinkedList

/**
 * Rows are read by index in onBindViewHolder. On a LinkedList each get walks the list, so binding
 * time grows with position.
 */
internal class NumberListAdapter(private val context: Context, private val numbers: LinkedList<Phone>) :
    RecyclerView.Adapter<NumberListAdapter.NumberViewHolder>() {

    class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valueText: TextView =
            itemView.findViewById(R.id.tvValue)
        val typeText: TextView =
            itemView.findViewById(R.id.tvType)
        val dialIcon: ImageView =
            itemView.findViewById(R.id.ivDial)
        val dialLayout: LinearLayout =
            itemView.findViewById(R.id.llPhoneDial)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        return NumberViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.field_list_item_double_prop, parent, false)
        )
    }

    override fun getItemCount() = numbers.size

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val number = numbers[position].number
        val type = numbers[position].label
        holder.valueText.text = number
        holder.typeText.text = type
        // Set on every bind, so the icon shows for all rows, including ones with empty numbers.
        holder.dialIcon.visibility = View.VISIBLE
        holder.dialLayout.setOnClickListener {
            // Empty numbers are ignored, so no intent is sent for them.
            if (number.isNotEmpty()) {
                dialNumber(number)
            }
        }
    }

    // Opens the dialer; falls back to a direct call if no dialer can handle it.
    fun dialNumber(mContactNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            // Uri.encode escapes reserved characters, so "+1 555" becomes "%2B1%20555" inside the
            // tel: URI.
            intent.data = Uri.parse("tel:" + Uri.encode(mContactNumber))
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (ex: Exception) {
            callNumber(mContactNumber)
        }
    }

    private fun callNumber(number: String) {
        try {
            val intent = Intent(Intent.ACTION_CALL)
            // Here the number is placed in the URI without Uri.encode, unlike in dialNumber.
            intent.data = Uri.parse("tel:$number")
            // ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws the
            // SecurityException caught below.
            context.startActivity(intent)
        } catch (_: SecurityException) {
        }
    }
}
