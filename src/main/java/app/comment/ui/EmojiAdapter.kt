/*
 * Shows emoji code-point strings in a RecyclerView, turning each one into its character for
 * display. Every row gets an EmojiClickListener, which passes the displayed text back through
 * onClick.
 */
package app.comment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R

class EmojiAdapter(private val emojis: List<String>, val onClick: (String) -> Unit) :
    RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return emojis.size
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        // entries look like "U+1F600": the hex code point follows the two-character prefix
        holder.itemView.findViewById<TextView>(R.id.emojiTextView).text = try {
            // substring(2) drops the prefix and toInt(16) parses the hex digits. Character.toChars
            // returns a surrogate pair for code points above the Basic Multilingual Plane, so
            // String gets two chars. A malformed entry shows as an empty cell.
            String(Character.toChars(emojis[position].substring(2).toInt(16)))
        } catch (e: NumberFormatException) {
            ""
        }

        // A new listener is attached on every bind, which replaces the one left over from the
        // row's previous position.
        holder.itemView.setOnClickListener(EmojiClickListener(this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.emoji_item_view, parent, false)
        return EmojiViewHolder(itemView)
    }

}
