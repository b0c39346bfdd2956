package quarelin.kyaeplayer.inf;

/**
 * Tap on a list card; gets the tapped row's location.
 */
public interface CvOnClick {
    /**
     * Gets the tapped row's folder location or video path.
     */
    void onItemClick(String s);
}
