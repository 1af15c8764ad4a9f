package filelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import lambdas.ItemClickListener

/** Lists [files] by name; a click hands the file to [listener]. */
class FileAdapter(@JvmField val files: ArrayList<File>, @JvmField val listener: ItemClickListener) :
    RecyclerView.Adapter<FileAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        (holder.itemView as TextView).text = file.name
        holder.itemView.setOnClickListener { listener.onItemClick(file) }
    }

    override fun getItemCount(): Int = files.size
}
