/*
 * Holds the settings of one search entry: name, path, bucket, album, folder, category,
 * description, label, filter and an extra string, plus an enabled flag and a position. It can be
 * sent through Android Parcels or Java serialization. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Equality and hashing use only name, description,
 * category and path.
 */
package melravel.xxvideo.player.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SearchSettings implements Parcelable, Serializable {

	private String name;

	private String path;

    private String extra = "";

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    private String bucket;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    private String album;

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum() {
        return album;
    }

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	private String category;

	private String folder;

	/**
	 * Leaves every field at its default: enabled is true, label and extra are empty, position is
	 * 0, and the rest are null.
	 */
	public SearchSettings() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Android finds this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<SearchSettings> CREATOR = new Parcelable.Creator<SearchSettings>() {

		@Override
		public SearchSettings createFromParcel(Parcel source) {
			return new SearchSettings(source);
		}

		@Override
		public SearchSettings[] newArray(int size) {
			return new SearchSettings[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel format, so any added field must go in at the same place
		// here and in the Parcel constructor.
		dest.writeString(name);

		dest.writeString(path);

        dest.writeString(bucket);

        dest.writeString(album);

		dest.writeString(folder);

		dest.writeString(label);

		dest.writeString(category);

		dest.writeString(description);

		// The boolean travels as 1 or 0, and only 1 reads back as true.
		dest.writeInt(enabled ? 1 : 0);

		dest.writeInt(position);

		dest.writeString(filter);

        // String concatenation turns a null extra into the text "null", so the reader gets a
        // non-null string here.
        dest.writeString(""+extra);
	}

	/**
	 * Must mirror writeToParcel field for field, because one mismatch shifts every later value
	 * into the wrong field.
	 */
	public SearchSettings(Parcel source) {
		name = source.readString();

		path = source.readString();

        bucket = source.readString();

        album = source.readString();

		folder = source.readString();

		label = source.readString();

		category = source.readString();

		description = source.readString();

		enabled = source.readInt() == 1;

		position = source.readInt();

		filter = source.readString();

        extra = source.readString();
	}

	/**
	 * Uses the same four fields as equals, so equal objects hash alike. With all four null, the
	 * result is 31, then 961, 29791 and finally 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result
				+ ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a base instance with
		// the same fields.
		if (getClass() != obj.getClass())
			return false;
		// Two settings that differ only in bucket, album, folder, label, filter, enabled, position
		// or extra still count as equal.
		SearchSettings other = (SearchSettings) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (category == null) {
			if (other.category != null)
				return false;
		} else if (!category.equals(other.category))
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}

	private boolean enabled = true;

	public void setEnabled(boolean visible) {
		this.enabled = visible;
	}

	private String label = "";

	public void setLabel(String label) {
		this.label = label;
	}

	private String filter;

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter() {
		return filter;
	}

	public String getLabel() {
		return label;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * Returns the same path field as getPath.
	 */
	public String getSourcePath() {
		return path;
	}

    public void setExtra(String extra) {
        this.extra = extra;
    }

	/**
	 * Travels through the parcel as an int and is 0 for new instances.
	 */
	private int position;
}
