/*
 * Resolves host names for OkHttp. When several addresses come back and the first is IPv6, it
 * reverses the list so the last address is tried first. Any lookup failure is printed, and an
 * empty list is returned.
 */
package com.brinevik.cmdm.net;

import okhttp3.Dns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdapterDns implements Dns {

	@Override
	public List<InetAddress> lookup(String hostname) {
		List<InetAddress> addresses = Collections.emptyList();
		try {
			// Arrays.asList is backed by the returned array, so Collections.reverse can reorder it
			// in place. For example, [v6, v4] becomes [v4, v6].
			addresses = Arrays.asList(InetAddress.getAllByName(hostname));
			// IPv4 地址优先
			if (addresses.size() > 1 && addresses.get(0) instanceof Inet6Address) {
				Collections.reverse(addresses);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addresses;
	}
}
