// Stand-in for androidx.viewbinding's ViewBinding, which is not served here: the one interface that
// Stripe 16's generated view bindings implement. Only its single member.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
