/*
 * Shows a dialog of ten colour buttons whose tags each hold an ARGB colour int. One shared onClick
 * reads the tapped button's tag and hands the colour to the ColorPick callback. Picking a colour
 * does not close the dialog; the caller decides when to call dismiss, which needs showDialog to
 * have run first so the dialog field is set.
 */
package quarelin.kyaeplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import quarelin.kyaeplayer.R;

/**
 * Font colour picker; setColorPick must set the callback before a button is tapped, or onClick
 * hits a null listener.
 */
public class Dig implements View.OnClickListener{

    private ColorPick colorPick;
    Dialog dialog;

    public void showDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Font Color");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.colordialog, null);
        builder.setView(view);

        //initialize buttons
        Button red = view.findViewById(R.id.red);
        // Keeping the colour in the tag lets one listener serve every button without checking
        // which one was tapped.
        red.setTag(Color.RED);
        red.setOnClickListener(this);
        Button white = view.findViewById(R.id.white);
        white.setTag(Color.WHITE);
        white.setOnClickListener(this);
        Button black = view.findViewById(R.id.black);
        black.setTag(Color.BLACK);
        black.setOnClickListener(this);
        Button pink = view.findViewById(R.id.pink);
        // Colours with no Color constant are built with full alpha 255 from their red, green and
        // blue parts.
        pink.setTag(Color.argb(255, 233, 30, 99));
        pink.setOnClickListener(this);
        Button blue = view.findViewById(R.id.blue);
        blue.setTag(Color.BLUE);
        blue.setOnClickListener(this);
        Button cyan = view.findViewById(R.id.cyan);
        cyan.setTag(Color.CYAN);
        cyan.setOnClickListener(this);
        Button green = view.findViewById(R.id.green);
        green.setTag(Color.GREEN);
        green.setOnClickListener(this);
        Button yellow = view.findViewById(R.id.yellow);
        yellow.setTag(Color.YELLOW);
        yellow.setOnClickListener(this);
        Button orange = view.findViewById(R.id.orange);
        orange.setTag(Color.argb(255, 255, 83, 28));
        orange.setOnClickListener(this);
        Button purple = view.findViewById(R.id.purple);
        purple.setTag(Color.argb(255, 155, 39, 176));
        purple.setOnClickListener(this);

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The tag holds an Integer, and the cast unboxes it. Each tap fires the callback again
        // while the dialog stays open.
        colorPick.pickedColor((int) v.getTag());
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setColorPick(ColorPick colorPick){
        this.colorPick = colorPick;
    }

    /**
     * Receives the picked colour as a packed ARGB int.
     */
    public interface ColorPick{
        void pickedColor(int color);
    }
}
