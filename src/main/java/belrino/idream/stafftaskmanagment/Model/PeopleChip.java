/*
 * Adapts a person to the material chips library's ChipInterface, showing name as the chip label
 * and info as its secondary text. It has no avatar, because both avatar methods return null.
 */
package belrino.idream.stafftaskmanagment.Model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.pchmn.materialchips.model.ChipInterface;

public class PeopleChip implements ChipInterface {


    private String name;
    private String info;
    private String id;
    /**
     * Arguments come in the order info, name, id, not name first.
     */
    public PeopleChip(String info,String name,String id) {
        this.info = info;
        this.name = name;
        this.id = id;
    }


    @Override
    public Object getId() {
        return null;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public Drawable getAvatarDrawable() {
        return null;
    }

    @Override
    public Uri getAvatarUri() {
        return null;
    }
}
