/*
 * Turns setup JSON into the matching SetupCommand subclass in two passes. It first reads the
 * commandType field to pick a class from the static map, then has Gson bind the whole JSON to that
 * class.
 */
package app.applet;

import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommandType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class SetupCommandParser {

	private static final String commandTypeKey = "commandType";
	/**
	 * Filled once by the static block below and shared by all parser instances.
	 */
	private static Map<SetupCommandType, Class<? extends SetupCommand>> commandClassesByType = new HashMap<>();

	static {
		commandClassesByType.put(SetupCommandType.PERSONALIZE, Personalize.class);
		commandClassesByType.put(SetupCommandType.CDM, RunCdmSession.class);
		commandClassesByType.put(SetupCommandType.POLL, PollForMoreData.class);
		commandClassesByType.put(SetupCommandType.AKE, AkeCommand.class);
	}

	private SetupCommandType parseCommandType(String rawJson) {
		final JsonParser jsonParser = new JsonParser();
		final JsonObject json = jsonParser.parse(rawJson).getAsJsonObject();
		// A missing commandType makes get return null and causes a NullPointerException. An
		// unknown name makes valueOf throw IllegalArgumentException, and non-object JSON fails at
		// getAsJsonObject.
		return SetupCommandType.valueOf(json.get(commandTypeKey).getAsString());
	}

	public SetupCommand parseCommand(String rawJson) {
		final SetupCommandType commandType = parseCommandType(rawJson);
		Class<? extends SetupCommand> commandClass = commandClassesByType.get(commandType);
		// Reached when a SetupCommandType constant exists but has no entry among the four mapped
		// types.
		if (commandClass == null) {
			throw new IllegalArgumentException("Command type not mapped to a setup command class: " + commandType);
		}
		// For example, JSON whose commandType is POLL is bound to a PollForMoreData object.
		return new Gson().fromJson(rawJson, commandClass);
	}
}
