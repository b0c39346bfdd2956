/*
 * Model for one row of the subtitle table, holding a file's path and its name without extension.
 * insert and getAllData come from SanDbResult and are used by ShowSrtList to save scan hits and
 * read them back.
 */
package quarelin.kyaeplayer.tables;

import san.db.handler.SanDbResult;
import san.db.handler.SetColumnAttr;

public class SrtTableList extends SanDbResult<SrtTableList> {
    /**
     * Marked unique, so the table holds at most one row per path.
     */
    @SetColumnAttr(setUnique = true)
    String srtLoc;
    int srtId;

    /**
     * srtId is left at 0 here.
     */
    public SrtTableList(String srtLoc, String srtVideoName) {
        this.srtLoc = srtLoc;
        this.srtVideoName = srtVideoName;
    }

    public SrtTableList() {
    }

    public int getSrtId() {
        return srtId;
    }

    public void setSrtId(int srtId) {
        this.srtId = srtId;
    }

    String srtVideoName;

    public String getSrtLoc() {
        return srtLoc;
    }

    public void setSrtLoc(String srtLoc) {
        this.srtLoc = srtLoc;
    }

    public String getSrtVideoName() {
        return srtVideoName;
    }

    public void setSrtVideoName(String srtVideoName) {
        this.srtVideoName = srtVideoName;
    }
}
