/*
 * Builds UPnP AVTransport action requests that manage a play queue on a remote renderer, and
 * converts parsed queue metadata back into AudioQueueInfo objects. Each public builder fills a map
 * of argument names to values, always with a queue or instance id of "0". It then hands the map to
 * getUpnpActionRequestByAVTransport, which wraps the arguments in an UpnpActionRequest for the
 * given control URL. The create and add actions first turn the AudioQueueInfo list into a metadata
 * string through getQueueUriMetaData and createUpnpQueueItemProperty, while getAudioInfoByMetaData
 * does the reverse mapping. The class keeps no state and only builds requests.
 */
package wimo.tx.upnp.queue;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.datamodel.UpnpQueueItemData;
import wimo.tx.upnp.util.datamodel.UpnpQueueItemProperty;
import wimo.tx.upnp.util.datamodel.UpnpQueueMetaData;

/**
 * 粘连播放管理器
 *
 */
public class OnlineQueueManager {
	private static final String TAG = "OnlineQueueManager";

	/**
	 * 创建一个新的粘连队列，用来存放专辑或歌曲
	 * 
	 * @param queueTitle
	 *            新的粘连队列标题名称
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @param audioInfoList
	 *            这些音频在队列中依次被播放到
	 * @return 封装了新创建的粘连队列的 UpnpActionRequest 对象
	 */
	public static UpnpActionRequest createQueue(String queueTitle, String controlUrl,
			List<AudioQueueInfo> audioInfoList) {
		// The title goes both as its own argument and inside the metadata; a null list makes
		// getQueueUriMetaData throw before any request is built.
		Map<String, String> map = new HashMap<String, String>();
		map.put("QueueTitle", queueTitle);
		map.put("UriMetaData", getQueueUriMetaData(queueTitle, audioInfoList));
		// Fixed queue id 0; removeQueue, addURIToQueue and queryQueue use the same id, so they all
		// address this one queue.
		map.put("QueueID", "0");
		return getUpnpActionRequestByAVTransport("CreateQueue", controlUrl, map);
	}

	/**
	 * 删除一个已存在的粘连队列
	 * 
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @return 一个 UpnpActionRequest 对象，用来删除一个已存在的粘连队列
	 */
	public static UpnpActionRequest removeQueue(String controlUrl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("QueueID", "0");
		return getUpnpActionRequestByAVTransport("RemoveQueue", controlUrl, map);
	}

	/**
	 * 向一个已存在的粘连队列添加一首或多首新的歌曲
	 * 
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @param audioInfoList
	 *            这些音频在队列中依次被播放到
	 * @return 一个 UpnpActionRequest 对象
	 */
	public static UpnpActionRequest addURIToQueue(String controlUrl,
			List<AudioQueueInfo> audioInfoList) {
		Map<String, String> map = new HashMap<String, String>();
		// No title is passed when appending, so the metadata is built with a null queue title.
		map.put("UriMetaData", getQueueUriMetaData(null, audioInfoList));
		map.put("QueueID", "0");
		return getUpnpActionRequestByAVTransport("AddURIToQueue", controlUrl, map);
	}

	/**
	 * 查询粘连队列
	 * 
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @return 一个 UpnpActionRequest 对象
	 */
	public static UpnpActionRequest queryQueue(String controlUrl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("QueueID", "0");
		return getUpnpActionRequestByAVTransport("QueryQueue", controlUrl, map);
	}

	/**
	 * 设置播放模式
	 * 
	 * @param playMode
	 *            播放模式
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @return 一个 UpnpActionRequest 对象
	 */
	public static UpnpActionRequest setPlayMode(String playMode, String controlUrl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("NewPlayMode", playMode);
		// Play-mode and step actions address transport instance 0 instead of a queue id.
		map.put("InstanceID", "0");
		return getUpnpActionRequestByAVTransport("SetPlayMode", controlUrl, map);
	}

	/**
	 * 由远端设备将播放的音频换到下一首
	 * 
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @return 一个 UpnpActionRequest 对象
	 */
	public static UpnpActionRequest next(String controlUrl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("InstanceID", "0");
		return getUpnpActionRequestByAVTransport("Next", controlUrl, map);
	}

	/**
	 * 由远端设备将播放的音频换到上一首
	 * 
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @return 一个 UpnpActionRequest 对象
	 */
	public static UpnpActionRequest previous(String controlUrl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("InstanceID", "0");
		return getUpnpActionRequestByAVTransport("Previous", controlUrl, map);
	}

	/**
	 * 获取Upnp队列属性值对象
	 * 
	 * @param itemDataList
	 *            保存队列属性值的集合对象
	 * @return
	 */
	public static ArrayList<AudioQueueInfo> getAudioInfoByMetaData(List<UpnpQueueItemData> itemDataList) {
		if (itemDataList == null) {
			throw new RuntimeException("parameter can not null!");
		}

		ArrayList<AudioQueueInfo> audioInfoList = new ArrayList<AudioQueueInfo>();
		AudioQueueInfo audioInfo = null;
		audioInfoList.clear();
		for (UpnpQueueItemData itemData : itemDataList) {
			// Each item starts from a fresh AudioQueueInfo, so a tag missing from the properties
			// keeps its default, for example a name of "UnKnow". The type is never read back, so
			// it always holds the default protocolInfo.
			audioInfo = new AudioQueueInfo();
			String itemId = itemData.getItemId();
			Log.i(TAG, " itemId --> " + itemId );
			audioInfo.setAudioId(itemId);
			List<UpnpQueueItemProperty> itemPropertyList = itemData.getItemPropertyList();
			if (null != itemPropertyList && itemPropertyList.size() > 0) {
				for (UpnpQueueItemProperty itemProperty : itemPropertyList) {
					String itemName = itemProperty.getItemName();
					String itemValue = itemProperty.getItemValue();
					Log.i(TAG, "itemName --> " + itemName + " , itemValue --> " + itemValue);
					// Names are matched exactly and independently of each other; a name that
					// matches none of the checks is ignored, and a repeated name overwrites the
					// earlier value.
					if ("res".equals(itemName)) {
						audioInfo.setAudioUrl(itemValue);
					}
					if ("dc:title".equals(itemName)) {
						audioInfo.setAudioName(itemValue);
					}
					if ("dc:date".equals(itemName)) {
						audioInfo.setAudioDate(itemValue);
					}
					if ("upnp:artist".equals(itemName)) {
						audioInfo.setAudioArtist(itemValue);
					}
					if ("dc:creator".equals(itemName)) {
						audioInfo.setAudioCreator(itemValue);
					}
					if ("upnp:album".equals(itemName)) {
						audioInfo.setAudioAlbum(itemValue);
					}
					// Duration is taken from every property that carries a non-empty attribute
					// map, and the last one wins; if that map has no "duration" key, the duration
					// becomes null.
					Map<String, String> propertyList = itemProperty.getPropertyList();
					if (null != propertyList && propertyList.size() > 0) {
						audioInfo.setAudioDuration(propertyList.get("duration"));
					}
				}
			}
			audioInfoList.add(audioInfo);
		}
		
		return audioInfoList;
	}

	/**
	 * 获取Upnp控制指令（请求对象）
	 * 
	 * @param actionName
	 *            指令名称
	 * @param controlUrl
	 *            远端设备中，AVTransport服务的控制URL地址
	 * @param actionParms
	 *            参数集合对象
	 * @return 请求对象
	 */
	private static UpnpActionRequest getUpnpActionRequestByAVTransport(
			String actionName, String controlUrl, Map<String, String> actionParms) {
		// Every request built here targets the AVTransport:1 service type.
		UpnpActionRequest request = new UpnpActionRequest(actionName, "urn:schemas-upnp-org:service:AVTransport:1", controlUrl);
		Iterator<String> iterator = actionParms.keySet().iterator();
		String key = null;
		String value = null;
		// Arguments are added in HashMap iteration order, which need not match the order of the
		// put calls in the builders.
		while (iterator.hasNext()) {
			key = iterator.next();
			value = actionParms.get(key);
			Log.i(TAG, "key ---> " + key + " <-- value --> " + value );
			request.addActionArgument(key, value);
		}
		return request;
	}

	/**
	 * 获取粘连队列UriMetaData属性值
	 * 
	 * @param queueTitle
	 *            队列名称 可以为空
	 * @param audioInfoList
	 *            音频信息列表对象 不能为空
	 * @return
	 */
	private static String getQueueUriMetaData(String queueTitle,
			List<AudioQueueInfo> audioInfoList) {
		if (audioInfoList == null) {
			throw new RuntimeException("aqiList is null, please add some data!");
		}
		// One item is built per AudioQueueInfo, in list order; an empty list produces metadata
		// with no items.
		List<UpnpQueueItemData> itemDataList = new ArrayList<UpnpQueueItemData>();
		for (AudioQueueInfo audioInfo : audioInfoList) {
			UpnpQueueItemData itemData = new UpnpQueueItemData();
			itemData.setItemId(audioInfo.getAudioId());
			//设置音频地址信息
			Map<String, String> resItemPropertyListMap = new HashMap<String, String>();
			// Protocol info and duration travel as attributes of the res property, whose value is
			// the URL; getAudioInfoByMetaData reads the duration back from this attribute map.
			resItemPropertyListMap.put("protocolInfo", audioInfo.getAudioType());
			resItemPropertyListMap.put("duration", audioInfo.getAudioDuration());
			itemData.addItemProperty(createUpnpQueueItemProperty("res", audioInfo.getAudioUrl(), resItemPropertyListMap));
			itemData.addItemProperty(createUpnpQueueItemProperty("dc:title", audioInfo.getAudioName(), null));// 音频名称
			itemData.addItemProperty(createUpnpQueueItemProperty("dc:date", audioInfo.getAudioDate(), null));// 音频日期
			itemData.addItemProperty(createUpnpQueueItemProperty("upnp:artist", audioInfo.getAudioArtist(), null));// 音频演唱者
			itemData.addItemProperty(createUpnpQueueItemProperty("dc:creator", audioInfo.getAudioCreator(), null));// 作者信息
			itemData.addItemProperty(createUpnpQueueItemProperty("upnp:album", audioInfo.getAudioAlbum(), null));// 该音频所属专辑名称
			itemDataList.add(itemData);
		}
		// queueTitle is null when called from addURIToQueue.
		String uriMetaData = new UpnpQueueMetaData(queueTitle, itemDataList).createMetaData(false);
		Log.i(TAG, "uriMetaData ----> " + uriMetaData);
		return uriMetaData;
	}

	/**
	 * 创建音频数据属性对象
	 * 
	 * @param itemName
	 * @param itemValue
	 * @param propertyListMap
	 * @return
	 */
	private static UpnpQueueItemProperty createUpnpQueueItemProperty(
			String itemName, String itemValue,
			Map<String, String> propertyListMap) {
		UpnpQueueItemProperty property = new UpnpQueueItemProperty();
		property.setItemName(itemName);
		property.setItemValue(itemValue);
		// A null or empty map adds no attributes, which is how the plain text tags are built.
		if (propertyListMap != null && propertyListMap.size() > 0) {
			Iterator<String> iterator = propertyListMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = propertyListMap.get(key);
				property.addProperty(key, value);
			}
		}
		return property;
	}

}
