/*
 * Builds a MiiReport from a type number and a map of string pairs, POSTs it with authorization
 * required, and reads the reply as ErrorResult. The map-based execute turns each entry into a
 * KeyValue message before handing the report to the report-based execute.
 */
package de.melteza.um.requests.common;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpCommon;

import java.util.HashMap;

public class Mii extends ServerConnection.RequestParameter
{
	private final UpCommon.MiiReport mii;

	private Mii(UpCommon.MiiReport report)
	{
		this.mii = report;
	}

	@Override
	public String getPath()
	{
		return "/api/common/mii";
	}

	@Override
	public UpCommon.MiiReport getParameter()
	{
		return this.mii;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response execute(ServerConnection connection, Integer type, HashMap<String, String> keyValueList)
	{
		UpCommon.MiiReport.Builder builder = UpCommon.MiiReport.newBuilder();

		// Unlike most field checks in these request classes, applicable receives no
		// onlySetAttributes flags here.
		if(applicable(type)) builder.setType(type);

		// Entries are added in HashMap iteration order, which is unspecified, so the order of
		// KeyValue items in the report can differ between runs; each key appears at most once
		// because map keys are unique.
		if(applicable(keyValueList))
			for(String key : keyValueList.keySet())
			{
				UpCommon.KeyValue.Builder keyValue = UpCommon.KeyValue.newBuilder();
				keyValue.setKey(key);
				keyValue.setValue(keyValueList.get(key));
				builder.addKeyValueList(keyValue.build());
			}

		return execute(connection, builder.build());
	}

	/**
	 * The return type is a raw Response, so callers get no generic result type even though the
	 * reply is parsed as ErrorResult.
	 */
	public static ServerConnection.Response execute(ServerConnection connection, UpCommon.MiiReport report)
	{
		ServerRequest.Result result = connection.executeRequest(new Mii(report));
		return new ServerConnection.Response<UpCommon.ErrorResult>(result, UpCommon.ErrorResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return true;
	}
}
