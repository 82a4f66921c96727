// Stand-in for the device's spinner behaviour under Robolectric: as on a device, a spinner
// reports a selection to its listener when it lays out, not at once from setSelection.
package standin;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(AbsSpinner.class)
public class ShadowDeviceSpinner extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        Shadow.directlyOn(spinner, AbsSpinner.class, "setSelection", ClassParameter.from(int.class, position));
    }
}
