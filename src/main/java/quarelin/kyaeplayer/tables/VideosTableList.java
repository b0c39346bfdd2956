/*
 * Model for one row of the video table, holding a database-assigned id, the file's path, a folder
 * id and a display name. The base class SanDbResult supplies the storage calls.
 */
package quarelin.kyaeplayer.tables;

import san.db.handler.SanDbResult;
import san.db.handler.SetColumnAttr;

public class VideosTableList extends SanDbResult<VideosTableList> {
    /**
     * Filled in by the database on insert, so instances built with the three-argument constructor
     * keep 0 until then.
     */
    @SetColumnAttr(setPrimary = true, setAutoIncrement = true)
    private int videoId;
    /**
     * Unique, so one path maps to at most one row.
     */
    @SetColumnAttr(setUnique = true)
    private String videosLoc;
    private int folderId;
    private String videoName;

    public VideosTableList() {

    }

    /**
     * Leaves videoId unset, so the database assigns it.
     */
    public VideosTableList(String videosLoc, int folderId, String videoName) {
        this.videosLoc = videosLoc;
        this.folderId = folderId;
        this.videoName = videoName;

    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideosLoc() {
        return videosLoc;
    }

    public void setVideosLoc(String videosLoc) {
        this.videosLoc = videosLoc;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
