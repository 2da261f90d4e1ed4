/*
 * Looks up product information by POSTing a product id in a ProductInfo protobuf without
 * authorization. The reply is parsed as ProductInfoResult; the id-based execute builds the message
 * and delegates to the message-based execute.
 */
package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

public class ProductInfo extends ServerConnection.RequestParameter
{
	private UpUpdate.ProductInfo product;

	private ProductInfo(UpUpdate.ProductInfo product)
	{
		this.product = product;
	}

	@Override
	public String getPath()
	{
		return "/api/update/productinfo";
	}

	@Override
	public UpUpdate.ProductInfo getParameter()
	{
		return product;
	}

	@Override
	public String getMethod()
	{
		return ServerRequest.METHOD_POST;
	}

	public static ServerConnection.Response execute(ServerConnection connection, Integer productId)
	{
		UpUpdate.ProductInfo.Builder builder = UpUpdate.ProductInfo.newBuilder();

		// applicable is called without flags here; if it rejects the id, the message goes out with
		// no product id.
		if(applicable(productId)) builder.setProductId(productId);

		return execute(connection, builder.build());
	}

	/**
	 * Raw Response return type, so callers cast the result to ProductInfoResult.
	 */
	public static ServerConnection.Response execute(ServerConnection connection, UpUpdate.ProductInfo info)
	{
		ServerRequest.Result result = connection.executeRequest(new ProductInfo(info));
		return new ServerConnection.Response<UpUpdate.ProductInfoResult>(result, UpUpdate.ProductInfoResult.parser());
	}

	@Override
	public boolean requiresAuthorization()
	{
		return false;
	}
}
