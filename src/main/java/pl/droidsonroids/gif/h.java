/*
 * Saved view state that holds one slot per drawable passed in. A slot holds a long array taken
 * from a GifDrawable, or null for any other drawable, so the state can pass through a Parcel and
 * be put back onto the drawables later.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

class h extends View.BaseSavedState {
    final long[][] a;
    public static final Parcelable.Creator<h> CREATOR = new i();

    h(Parcelable superState, Drawable... drawableList) {
        super(superState);
        this.a = new long[drawableList.length][];

        for(int i = 0; i < drawableList.length; ++i) {
            Drawable tmpDrawable = drawableList[i];
            if (tmpDrawable instanceof GifDrawable) {
                this.a[i] = ((GifDrawable)tmpDrawable).f_3.l();
            } else {
                this.a[i] = null;
            }
        }

    }

    private h(Parcel parcel) {
        super(parcel);
        // The slot count is read first and then one array per slot, matching writeToParcel.
        // createLongArray returns null for a slot that was written as null, so non-GIF slots stay
        // null after restore.
        this.a = new long[parcel.readInt()][];

        for(int i = 0; i < this.a.length; ++i) {
            this.a[i] = parcel.createLongArray();
        }

    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.a.length);
        long[][] states = this.a;
        int count = states.length;

        for(int i = 0; i < count; ++i) {
            long[] state = states[i];
            parcel.writeLongArray(state);
        }

    }

    /**
     * Puts the saved slot back only when that slot holds state and the drawable is a GifDrawable;
     * any other drawable is left untouched. index must be below the slot count.
     */
    void a(Drawable drawable, int index) {
        if(this.a[index] != null && drawable instanceof GifDrawable) {
            GifDrawable container = (GifDrawable)drawable;
            container.a(container.f_3.a(this.a[index], container.e));
        }

    }
}
