// Stand-in for the SpinnerDialog library (in.galaxyofandroid.spinerdialog), which is not available
// here in a form that fits; written from the app's callers.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
