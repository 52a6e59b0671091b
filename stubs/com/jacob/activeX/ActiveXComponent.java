/*
 * Stand-in for a COM server reached through JACOB, whose Windows library cannot load here. It
 * answers for the two servers the code names. IDRISI's API server keeps its working folder,
 * resource folders and project file in memory and reads the text doc files (.rdc) of its rasters;
 * IDRISI's modules are a host program and are not rebuilt, so RunModule only hands out a process
 * id. The ArcGIS geoprocessor's licence server always refuses, so its Spatial Analyst tools answer
 * an error and the other tools are echoed. Any other program id fails, as COM does for a server
 * that is not registered.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveXComponent extends Dispatch {
	static final String IDRISI = "IDRISI32.IdrisiAPIServer";
	static final String GEOPROCESSOR = "esriGeoprocessing.GPDispatch.1";
	static final String NOT_LICENSED = "NotLicensed";

	/** The doc file keyword of each field number that IdrisiGIS asks for; 17 adds the category. */
	private static final Map<Integer, String> DOC_FIELDS = Map.of(3, "data type", 4, "columns",
			5, "rows", 9, "min. x", 10, "max. x", 11, "min. y", 12, "max. y", 16, "legend cats",
			17, "code", 21, "resolution");
	/** Data types in the order of their codes (GISConstants.DATATYPE_INTEGER, _REAL, _BYTE). */
	private static final List<String> DATA_TYPES = List.of("integer", "real", "byte");

	private final String progId;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private String workingDir = "";
	private final List<String> resourceDirs = new ArrayList<String>();
	private int lastProcessId = 0;

	public ActiveXComponent(String progId) {
		if (!progId.equals(IDRISI) && !progId.equals(GEOPROCESSOR)) {
			throw new IllegalStateException("Can't get the COM object " + progId + ": the server is not registered");
		}
		this.progId = progId;
	}

	public Dispatch getObject() {
		return this;
	}

	public void safeRelease() {
	}

	public String getPropertyAsString(String name) {
		return String.valueOf(properties.getOrDefault(name, ""));
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/** Each argument is a Variant or a plain value. */
	public Variant invoke(String name, Object... args) {
		return new Variant(progId.equals(IDRISI) ? idrisi(name, args) : geoprocessor(name, args));
	}

	private Object idrisi(String name, Object[] args) {
		switch (name) {
		case "GetWorkingDir":
			return workingDir;
		case "SetWorkingDir":
			workingDir = args[0].toString();
			return true;
		case "GetResourceDirCount":
			return resourceDirs.size();
		case "GetResourceDir":
			return resourceDirs.get(number(args[0]) - 1);
		case "RemoveAllResourceDirs":
			resourceDirs.clear();
			return null;
		case "AddResourceDirToProject":
			resourceDirs.add(args[0].toString());
			return null;
		case "GetFromDocFile":
			return docField(args[0].toString(), number(args[1]), number(args[2]));
		case "RunModule":
			return ++lastProcessId;
		case "DisplayFile":
		case "AddLayerToDisplay":
			return 0;
		default:
			throw new IllegalArgumentException(progId + " has no method " + name);
		}
	}

	private Object geoprocessor(String name, Object[] args) {
		switch (name) {
		case "SetProduct":
		case "AddToolBox":
			return null;
		case "CheckOutExtension":
		case "CheckInExtension":
			return NOT_LICENSED;
		case "Command":
			String command = args[0].toString().trim();
			String tool = command.split("\\s+")[0];
			if (tool.endsWith("_sa")) {
				return "error: " + tool + " needs the Spatial Analyst extension, which is not checked out";
			}
			return command;
		default:
			throw new IllegalArgumentException(progId + " has no method " + name);
		}
	}

	private static int number(Object arg) {
		return Integer.parseInt(arg.toString().trim());
	}

	/** Reads one "keyword : value" line of a doc file; an absent keyword answers "unknown". */
	private static String docField(String docFile, int field, int category) {
		String keyword = (field == 17) ? "code " + category : DOC_FIELDS.get(field);
		try {
			for (String line : Files.readAllLines(Paths.get(docFile))) {
				int colon = line.indexOf(':');
				if (keyword == null || colon < 0
						|| !line.substring(0, colon).trim().replaceAll("\\s+", " ").equalsIgnoreCase(keyword)) {
					continue;
				}
				String value = line.substring(colon + 1).trim();
				if (field != 3) {
					return value;
				}
				int code = DATA_TYPES.indexOf(value.toLowerCase());
				return (code < 0) ? "unknown" : String.valueOf(code);
			}
		} catch (IOException | InvalidPathException e) {
			// an unreadable doc file has no fields
		}
		return "unknown";
	}
}
