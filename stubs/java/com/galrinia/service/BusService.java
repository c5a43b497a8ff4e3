// Stand-in (stubs/) for the app's bus service behind NetConstants.logic_server_url: an HTTP server on
// 127.0.0.1 that answers the /PrivateBus/app/... requests from stubs/resources/bus-service.json, builds the
// two web pages from the same data and serves the station images.
package com.galrinia.service;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galrinia.api.DigestUtils;
import com.galrinia.bean.LineInfoContent;
import com.galrinia.bean.Point;
import com.galrinia.bean.Record;
import com.galrinia.bean.ShiftContent;
import com.galrinia.bean.stations;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusService {
	/** A bus runs its line from end to end in this time, then starts again. */
	private static final long LAP_MILLIS = 10 * 60 * 1000;
	private static final Map<String, String[]> PARAMS = Map.of(
			"queryFullInfos", new String[] {"regionId"},
			"searchShift", new String[] {"regionId", "startLat", "startLon", "endLat", "endLon", "pageSize", "startIndex"},
			"queryLocations", new String[] {"time"});

	private static class Data {
		List<LineInfoContent> lines;
		List<Map<String, String>> buses;
	}

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Data data;

	public BusService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		data = gson.fromJson(new InputStreamReader(BusService.class.getResourceAsStream("/bus-service.json"),
				StandardCharsets.UTF_8), Data.class);
		for (LineInfoContent line : data.lines) {
			for (Point point : line.points) {
				point.lineId = line.id;
			}
			for (stations station : line.stations) {
				station.lineId = line.id;
				if (station.smallImgUrl != null) {
					station.smallImgUrl = url() + station.smallImgUrl;
				}
			}
		}
		server.createContext("/PrivateBus/app/", this::answer);
		server.createContext("/static/galrinia/", this::page);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		String sign = params.remove("sign");
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("ret", 1);
		if (!PARAMS.containsKey(name)) {
			answer.put("msg", "接口不存在");
		} else if (!DigestUtils.makeVeriSign(params).equals(sign)) {
			answer.put("msg", "签名错误");
		} else {
			for (String param : PARAMS.get(name)) {
				if (!params.containsKey(param)) {
					answer.putIfAbsent("msg", "缺少参数：" + param);
				}
			}
		}
		if (!answer.containsKey("msg")) {
			answer.put("ret", 0);
			answer.put("msg", "");
			if (name.equals("queryFullInfos")) {
				answer.put("content", lines(params.get("regionId")));
			} else if (name.equals("searchShift")) {
				answer.put("content", shifts(params));
			} else {
				answer.put("content", buses(Long.parseLong(params.get("time"))));
			}
		}
		send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private List<LineInfoContent> lines(String regionId) {
		List<LineInfoContent> lines = new ArrayList<LineInfoContent>();
		for (LineInfoContent line : data.lines) {
			if (line.regionId.equals(regionId)) {
				lines.add(line);
			}
		}
		return lines;
	}

	/**
	 * For each line, the station nearest the start is where one gets on, and the later station nearest the
	 * destination where one gets off; lines with no later station are left out. Sorted by the walk in all.
	 */
	private ShiftContent shifts(Map<String, String> params) {
		double startLat = Double.parseDouble(params.get("startLat"));
		double startLon = Double.parseDouble(params.get("startLon"));
		double endLat = Double.parseDouble(params.get("endLat"));
		double endLon = Double.parseDouble(params.get("endLon"));
		List<Record> records = new ArrayList<Record>();
		for (LineInfoContent line : lines(params.get("regionId"))) {
			int on = nearest(line.stations, 0, startLat, startLon);
			int off = nearest(line.stations, on + 1, endLat, endLon);
			if (off < 0) {
				continue;
			}
			stations onStation = line.stations.get(on);
			stations offStation = line.stations.get(off);
			Record record = new Record();
			record.id = line.id + "-" + on + "-" + off;
			record.lineId = line.id;
			record.regionId = line.regionId;
			record.regionName = line.regionName;
			record.price = line.price;
			record.startName = line.startStationName;
			record.endName = line.endStationName;
			record.getOnStationName = onStation.poi;
			record.getOnTime = onStation.arriveTime;
			record.onStationLat = onStation.lat;
			record.onStationLon = onStation.lon;
			record.getOffStationName = offStation.poi;
			record.getOffTime = offStation.arriveTime;
			record.offStationLat = offStation.lat;
			record.offStationLon = offStation.lon;
			record.startDistance = String.valueOf(Math.round(metres(startLat, startLon, onStation.lat, onStation.lon)));
			record.endDistance = String.valueOf(Math.round(metres(offStation.lat, offStation.lon, endLat, endLon)));
			records.add(record);
		}
		records.sort(Comparator.comparingLong(r -> Long.parseLong(r.startDistance) + Long.parseLong(r.endDistance)));
		int from = Math.min(Integer.parseInt(params.get("startIndex")), records.size());
		int to = Math.min(from + Integer.parseInt(params.get("pageSize")), records.size());
		ShiftContent content = new ShiftContent();
		content.records = new ArrayList<Record>(records.subList(from, to));
		content.resultNum = records.size();
		return content;
	}

	private static int nearest(List<stations> list, int from, double lat, double lon) {
		int nearest = -1;
		for (int i = from; i < list.size(); i++) {
			if (nearest < 0 || metres(lat, lon, list.get(i).lat, list.get(i).lon)
					< metres(lat, lon, list.get(nearest).lat, list.get(nearest).lon)) {
				nearest = i;
			}
		}
		return nearest;
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Each bus is somewhere along its line's points at that time, reported as GPS coordinates. */
	private List<Map<String, Object>> buses(long time) {
		List<Map<String, Object>> buses = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < data.buses.size(); i++) {
			Map<String, Object> bus = new LinkedHashMap<String, Object>(data.buses.get(i));
			List<Point> points = data.lines.stream().filter(l -> l.id.equals(bus.get("lineId"))).findFirst().get().points;
			double along = (time + i * LAP_MILLIS / data.buses.size()) % LAP_MILLIS * (points.size() - 1.0) / LAP_MILLIS;
			int segment = (int) along;
			Point a = points.get(segment);
			Point b = points.get(segment + 1);
			LatLng map = new LatLng(a.lat + (b.lat - a.lat) * (along - segment), a.lon + (b.lon - a.lon) * (along - segment));
			// The data is in map coordinates (BD-09): take the GPS-to-map offset back off.
			LatLng shifted = new CoordinateConverter().coord(map).from(CoordinateConverter.CoordType.GPS).convert();
			bus.put("latitude", 2 * map.latitude - shifted.latitude);
			bus.put("longitude", 2 * map.longitude - shifted.longitude);
			buses.add(bus);
		}
		return buses;
	}

	private void page(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
		if (path.endsWith("/index.html")) {
			html.append("<h2>班车实况</h2><ul>");
			for (Map<String, Object> bus : buses(System.currentTimeMillis())) {
				html.append("<li>").append(bus.get("license")).append("（").append(bus.get("lineId")).append("路）")
						.append(bus.get("speed")).append(" km/h</li>");
			}
		} else if (path.endsWith("/line.html")) {
			html.append("<h2>班车线路</h2><ul>");
			for (LineInfoContent line : data.lines) {
				html.append("<li>").append(line.code).append("：");
				for (stations station : line.stations) {
					html.append(station.poi).append(' ').append(station.arriveTime).append("；");
				}
				html.append(line.price).append("元</li>");
			}
		} else {
			InputStream image = BusService.class.getResourceAsStream(path);
			if (image == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "image/png", image.readAllBytes());
			}
			return;
		}
		send(exchange, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString()
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
