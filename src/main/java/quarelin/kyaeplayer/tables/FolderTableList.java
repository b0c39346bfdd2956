/*
 * Row class of the folder table that SanDbResult stores. MainActivity inserts one row per found
 * video and reads the rows back to learn each folder's id.
 */
package quarelin.kyaeplayer.tables;

import san.db.handler.SanDbResult;
import san.db.handler.SetColumnAttr;

/**
 * Folder row; folderId is the auto-increment primary key and folderLoc must be unique.
 */
public class FolderTableList extends SanDbResult<FolderTableList> {
    @SetColumnAttr(setPrimary = true, setAutoIncrement = true)
    private int folderId;
    @SetColumnAttr(setUnique = true)
    private String folderLoc;
    private String folderName;

    public FolderTableList() {

    }

    /**
     * folderId stays 0 in a new object, because the database assigns it on insert through
     * auto-increment.
     */
    public FolderTableList(String folderLoc, String folderName) {
        this.folderLoc = folderLoc;
        this.folderName = folderName;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderLoc() {
        return folderLoc;
    }

    public String getFolderName() {
        return folderName;
    }
}
