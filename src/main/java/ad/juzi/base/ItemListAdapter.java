/*
 * A RecyclerView adapter base whose holders are plain RecyclerView.ViewHolder.
 */
package ad.juzi.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
