// Stand-in for FirebaseUI's recycler adapter (see FirebaseRecyclerOptions): from its creation, a
// child listener on the query keeps the rows in the query's order.
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps rows in query order from one child listener attached in the constructor, unlike
 * FirebaseUI, which attaches it only on startListening. onChildMoved and onCancelled are empty
 * here, so moved rows keep their place and errors are dropped.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            int i = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            snapshots.add(i, snapshot);
            notifyItemInserted(i);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            int i = indexOf(snapshot.getKey());
            snapshots.set(i, snapshot);
            notifyItemChanged(i);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            int i = indexOf(snapshot.getKey());
            snapshots.remove(i);
            notifyItemRemoved(i);
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
        options.query.addChildEventListener(listener);
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) return i;
        }
        return -1;
    }

    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, snapshots.get(position).getValue(options.modelClass));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
