/*
 * Holds one video's details and shows them in an alert dialog. setDetail has to be called before
 * showDig, because showDig builds a File from the stored location and unboxes the stored duration.
 * showDig inflates the detail layout and fills in the title, file name, location, size, resolution
 * and a formatted length. The OK button dismisses the dialog through onClick.
 */
package quarelin.kyaeplayer.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.util.Util;

public class DetailDig implements View.OnClickListener {

    private AlertDialog dialog;
    TextView txtTitle;

    TextView txtFile;
    TextView txtSize;
    TextView txtLocation;
    TextView txtResolution;
    TextView txtLength;
    Button btnOk;


    String fileName;
    String fileLoc;
    Long fileLength;
    int fileWidth;
    int fileHeight;
    Long fileDuration;

    public void setDetail(long vlength, String sLoc, int width, int height, long duration){
        fileLoc = sLoc;
        fileLength = vlength;
        fileWidth = width;
        fileHeight = height;
        fileDuration = duration;

        // The title is the first element of the array Util.videoName returns for the location.
        fileName = Util.videoName(sLoc)[0];
    }

    public void showDig(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.detaildig, null);
        builder.setView(view);

        txtTitle = view.findViewById(R.id.txtTitle);
        txtFile = view.findViewById(R.id.file);
        txtSize = view.findViewById(R.id.size);
        txtLocation = view.findViewById(R.id.location);
        txtResolution = view.findViewById(R.id.resolution);
        txtLength = view.findViewById(R.id.diglength);
        btnOk = view.findViewById(R.id.btnOK);

        txtTitle.setText(fileName);
        txtFile.setText(new File(fileLoc).getName());
        txtLocation.setText(fileLoc);
        // The length value is printed as passed in with "MB" after it; no unit conversion happens
        // here.
        txtSize.setText(fileLength + " " + "MB");
        txtResolution.setText(fileWidth + "x" + fileHeight);

        String length;
        // Duration in ms becomes min:sec, or hour:min:sec from 60 minutes up, with no zero
        // padding. For example, 3725000 ms gives min 62 and a remainder of 5000 ms, so sec is 5.
        // That becomes hour 1 and min 2, and the text is "1:2:5".
        long min = TimeUnit.MILLISECONDS.toMinutes(fileDuration);
        float temp = fileDuration % (1000 * 60);
        Log.d("temp", temp + "");
        long sec = (long)(temp/1000);
        if(min >= 60){
            long hour = min / 60;
            min %= 60;

            length = hour + ":" + min + ":" + sec;

        }else
            length = min + ":" + sec;

        txtLength.setText(length);

        btnOk.setOnClickListener(this);

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog that showDig created; the button only gets this listener inside
        // showDig.
        dialog.dismiss();
    }
}
