/*
 * Exposes POST endpoints under /dmp/resourceSpec that pass JSON bodies to ResourceSpecService and
 * ResourceSpecRelationService and wrap the outcome in ResponseResult. Most handlers catch
 * BaseException and turn its message into an error result, so only that exception type becomes an
 * error response and any other exception leaves the handler uncaught. The controller holds only
 * its injected services and keeps no per-request state, and the product-key generator uses no
 * service at all.
 */
package com.ai.bss.resource.spec.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.annotations.EnableMethodBaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.resource.spec.dto.ProductKey;
import com.ai.bss.resource.spec.dto.ProductKeyDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.model.ResourceSpecRelation;
import com.ai.bss.resource.spec.service.ResourceSpecRelationService;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dmp/resourceSpec")
public class ResourceSpecController {

	@Autowired
	ResourceSpecService resourceSpecService;

	@Autowired
	TerminalMessageSpecService terminalMessageSpecService;
	
	@Autowired
	ResourceSpecRelationService resourceSpecRelationService;

	/********************** 接口 ****************************/
	/**
	 * 查询产品名称或设备型号是否存在
	 *
	 * @param resourceSpecDto
	 * @return
	 */
	@PostMapping("/checkResourceSpecNameOrDeviceModel")
	public ResponseResult checkResourceSpecNameOrDeviceModel(
			@RequestBody ResourceSpecDto resourceSpecDto) {
		// Success means only that the service returned without throwing.
		try {
			resourceSpecService.checkResourceSpecNameOrDeviceModel(resourceSpecDto);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
		return ResponseResult.sucess();
	}

	@PostMapping("/saveResourceSpec")
	public ResponseResult saveResourceSpec(
			@RequestBody ResourceSpecDto resourceSpecDto) {

		// Stays null only on the error path, which returns before it is read; on success it holds
		// the instance the service returned.
		ResourceSpec resourceSpec = null;
		try {
			resourceSpec = resourceSpecService.saveResourceSpec(resourceSpecDto);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
		return ResponseResult.sucess(resourceSpec);
	}

	@PostMapping("/deleteResourceSpec")
	public ResponseResult deleteResourceSpec(@RequestBody ResourceSpec resourceSpec) {

		try {
			// Only the specId of the posted body is read; any other fields the client sends are
			// ignored.
			resourceSpecService.deleteResourceSpec(resourceSpec.getSpecId());
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}

		return ResponseResult.sucess();
	}

	@PostMapping("/updateResourceSpec")
	public ResponseResult updateResourceSpec(@RequestBody ResourceSpec resourceSpec) {

		ResourceSpec updatedResourceSpec = null;
		try {
			// The posted entity goes to the service as is, and the response carries the service's
			// returned instance rather than the request body.
			updatedResourceSpec = resourceSpecService.updateResourceSpec(resourceSpec);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
		return ResponseResult.sucess(updatedResourceSpec);
	}

	@PostMapping("/findProductKey")
	public ResponseResult findProductKey() {
		ProductKey productKey = new ProductKey();

		// A random UUID with its hyphens stripped gives a 32-character hex key; nothing here
		// stores it or checks it against existing products.
		String productKeyGuid = UUID.randomUUID().toString().replace("-", "");
		productKey.setProductKey(productKeyGuid);

		return ResponseResult.sucess(productKey);
	}

	/**
	 * 获取cookie值的方法
	 */
	private static String getCookieValue(HttpServletRequest httpServletRequest, String key) {
		// getCookies returns null when the request carries no cookies, hence the guard below.
		Cookie[] cookies = httpServletRequest.getCookies();
		// 判断是否为空
		if (cookies != null && cookies.length > 0) {
			// 开始循环判断，参数是传进来的key
			for (int i = 0; i < cookies.length; i++) {
				// The first cookie whose name matches wins; later cookies with the same name are
				// never reached.
				if (cookies[i].getName().equals(key)) {
					return cookies[i].getValue();
				}
			}
		}
		// The empty string stands for both a missing cookie and a cookie with an empty value, so
		// callers cannot tell them apart.
		return "";
	}

	@ResponseBody
	@EnableMethodBaseException
	@RequestMapping(value = "/findProductKeyByUserAuth", method = RequestMethod.POST)
	public ResponseResult findProductKeyByUserAuth(@RequestBody(required = false) ProductKeyDto productKeyDto
			, HttpServletRequest httpServletRequest) {

		Map headerMap = new HashMap();

		// The incoming dto, which may be null because the body is optional, goes to the service
		// together with a fresh empty header map, and the service returns the key.
		String productKey = resourceSpecService.findProductKeyByUserAuth(productKeyDto,headerMap);

		// The request dto is replaced, so the response holds only productKey and none of the
		// caller's other fields.
		productKeyDto = new ProductKeyDto();
		productKeyDto.setProductKey(productKey);
		return ResponseResult.sucess(productKeyDto);
	}

	/**
	 * @描述: 分页查询产品信息
	 * @方法名: findProductList
	 * @参数与返回说明:
	 * @param requestParams 产品关键信息查询
	 */
	@ResponseBody
	@RequestMapping(value = "/findProductList", method = RequestMethod.POST)
	public ResponseResult findProductList(@RequestBody RequestParams<ResourceSpecDto> requestParams) {

		// Clients send 1-based page numbers while PageInfo takes a 0-based index, so page 3
		// becomes 2; a missing number means the first page, 0.
		int pageNumber = requestParams.getPageNumber() == null ? 0 : requestParams.getPageNumber().intValue() - 1;
		// A missing page size defaults to 10 rows.
		int pageSize = requestParams.getPageSize() == null ? 10 : requestParams.getPageSize().intValue();
		PageInfo page = new PageInfo(pageNumber, pageSize);
		ResourceSpecDto resourceSpecDto = requestParams.getBusinessParams();
		List<ResourceSpec> resourceSpecList = new ArrayList<ResourceSpec>();

		try {
			resourceSpecList = resourceSpecService.findResourceSpecAll(resourceSpecDto.getSpecName(), page);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}

		// The total is read from the same PageInfo after the query, so it reflects whatever count
		// the service recorded on it during findResourceSpecAll.
		return ResponseResult.sucess(page.getTotalNumber(), resourceSpecList);
	}

	@ResponseBody
	@RequestMapping(value = "/saveResourceSpecRelation", method = RequestMethod.POST)
	public ResponseResult saveResourceSpecRelation(@RequestBody(required = false) ResourceSpecRelation resourceSpecRelation) {

		try {
			// The body is optional, so a null relation can reach the service; the saved entity it
			// returns is discarded and the response carries no data.
			resourceSpecRelationService.saveResourceSpecRelation(resourceSpecRelation);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}

		return ResponseResult.sucess();

	}
}
