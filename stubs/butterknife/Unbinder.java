// Stand-in for ButterKnife 8's Unbinder: what ButterKnife.bind returns; X_ViewBinding classes implement it.
package butterknife;

public interface Unbinder {
    void unbind();
}
