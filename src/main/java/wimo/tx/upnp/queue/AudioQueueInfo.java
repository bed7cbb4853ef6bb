/*
 * Holds the metadata of one audio track for a UPnP queue: its id, protocol info, duration, URL and
 * text tags. It can cross process boundaries either as an Android Parcel or through Java
 * serialization. Every field except the id starts from a default, so a fresh instance already
 * carries values, and the text tags default to "UnKnow". The Parcel constructor reads the nine
 * strings back in exactly the order writeToParcel writes them.
 */
package wimo.tx.upnp.queue;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class AudioQueueInfo implements Parcelable, Serializable {
	/**
	 * Version tag for Java serialization; changing the serialized fields without changing it can
	 * break reading of previously stored instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Default protocolInfo value; OnlineQueueManager sends whatever getAudioType returns as the
	 * protocolInfo attribute of the res property.
	 */
	private static final String defaultAudioType = "http-get:*:audio/mp3:*";
	private static final String defaultUnknow = "UnKnow";
	private String audioId;
	// 音频格式
	private String audioType = defaultAudioType;
	// 音频时长
	private String audioDuration = "00:03:49";
	// 音频播放URL地址
	private String audioUrl = "http://192.168.1.101:10246/MDEServer/A6EF1EA7-EF36-4422-8AFE-BFA6FB74F524/1000.mp3";
	// 音频名称
	private String audioName = defaultUnknow;
	// 音频创建日期
	private String audioDate = defaultUnknow;
	// 音频演唱者
	private String audioArtist = defaultUnknow;
	// 音频作者
	private String audioCreator = defaultUnknow;
	// 音频所属专辑名称
	private String audioAlbum = defaultUnknow;

	/**
	 * 构造函数
	 */
	public AudioQueueInfo() {
		
	}
	
	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getAudioType() {
		return audioType;
	}

	/**
	 * 空值时保留原有格式
	 * 
	 * @param audioType
	 */
	public void setAudioType(String audioType) {
		// Null or empty input leaves the current value, so this setter never makes the type empty;
		// the other setters store null or empty values as given.
		if (!TextUtils.isEmpty(audioType)) {
			this.audioType = audioType;
		}
	}

	public String getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(String audioDuration) {
		this.audioDuration = audioDuration;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getAudioDate() {
		return audioDate;
	}

	public void setAudioDate(String audioDate) {
		this.audioDate = audioDate;
	}

	public String getAudioArtist() {
		return audioArtist;
	}

	public void setAudioArtist(String audioArtist) {
		this.audioArtist = audioArtist;
	}

	public String getAudioCreator() {
		return audioCreator;
	}

	public void setAudioCreator(String audioCreator) {
		this.audioCreator = audioCreator;
	}

	public String getAudioAlbum() {
		return audioAlbum;
	}

	public void setAudioAlbum(String audioAlbum) {
		this.audioAlbum = audioAlbum;
	}

	@Override
	public int describeContents() {
		// Nothing written needs special handling such as file descriptors, so no content flags are
		// reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order of these writes is the parcel format; a new field must be written and read at
		// the same position here and in the Parcel constructor.
		out.writeString(audioId);
		out.writeString(audioType);
		out.writeString(audioDuration);
		out.writeString(audioUrl);
		out.writeString(audioName);
		out.writeString(audioDate);
		out.writeString(audioArtist);
		out.writeString(audioCreator);
		out.writeString(audioAlbum);
	}
	
	private AudioQueueInfo(Parcel in) {
		this();
		// Fields are assigned directly rather than through setAudioType, so the empty-value guard
		// does not apply to values read from a parcel.
		this.audioId = in.readString();
		this.audioType = in.readString();
		this.audioDuration = in.readString();
		this.audioUrl = in.readString();
		this.audioName = in.readString();
		this.audioDate = in.readString();
		this.audioArtist = in.readString();
		this.audioCreator = in.readString();
		this.audioAlbum = in.readString();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<AudioQueueInfo> CREATOR = new Parcelable.Creator<AudioQueueInfo>() {
		public AudioQueueInfo createFromParcel(Parcel in) {
			return new AudioQueueInfo(in);
		}

		public AudioQueueInfo[] newArray(int size) {
			return new AudioQueueInfo[size];
		}
	};
}
