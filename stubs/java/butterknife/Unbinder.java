package butterknife;

/** Stand-in for ButterKnife's Unbinder. */
public interface Unbinder {
    /**
     * ButterKnife's Unbinder also has an EMPTY constant, which this one lacks.
     */
    void unbind();
}
