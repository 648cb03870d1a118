package com.ai.bss.resource.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.dto.CategoryListDto;
import com.ai.bss.resource.spec.dto.CharacteristicSpecDto;
import com.ai.bss.resource.spec.dto.FunctionDefinitionParentDto;
import com.ai.bss.resource.spec.dto.MessageSpecParamMappingMetaDto;
import com.ai.bss.resource.spec.dto.ProductIconDto;
import com.ai.bss.resource.spec.dto.ProductKeyDto;
import com.ai.bss.resource.spec.dto.ResourceCategoryDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TerminalMessageSpecDto;
import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.resource.spec.model.ResourceCategory;
import com.ai.bss.resource.spec.model.ResourceSpec;

import java.util.List;
import java.util.Map;

/**
 * Product (resource spec) operations. The controller expects failures as BaseException and turns
 * them into error responses.
 */
public interface ResourceSpecService {

	/**
	 * 查询产品名称或设备型号是否存在
	 * 
	 * @param resourceSpecDto
	 */
	public void checkResourceSpecNameOrDeviceModel(ResourceSpecDto resourceSpecDto);

	/**
	 * 保存产品信息
	 * 
	 * @param resourceSpecDto
	 * @return resourceSpec
	 */
	ResourceSpec saveResourceSpec(ResourceSpecDto resourceSpecDto);

	/**
	 * 删除产品信息
	 *
	 * @param specId
	 * @return resourceSpec
	 */
	ResourceSpec deleteResourceSpec(Long specId);

	/**
	 * 更新产品信息
	 *
	 * @param resourceSpec
	 * @return resourceSpec
	 */
	ResourceSpec updateResourceSpec(ResourceSpec resourceSpec);

	/**
	 * 依据ID查询产品详细信息
	 *
	 * @param specId
	 * @return resourceSpecDto
	 */
	ResourceSpecDto findResourceSpecFullBySpecId(Long specId);

	/**
	 * 依据ID查询产品简要信息
	 *
	 * @param specId
	 * @return resourceSpec
	 */
	ResourceSpec findResourceSpecSimpleBySpecId(Long specId);

	/**
	 * 依据产品名称分页查询产品信息
	 * 
	 * @param specName
	 * @param pageInfo
	 * @return List<ResourceSpec>
	 */
	List<ResourceSpec> findResourceSpecAll(String specName, PageInfo pageInfo);

	/**
	 * 依据产品名称查询产品信息
	 * 
	 * @param specName
	 * @return List<ResourceSpec>
	 */
	public List<ResourceSpec> findResourceSpecAll(String specName);

	/**
	 * 删除产品属性
	 * 
	 * @param resourceSpecCharacteristicId
	 * @param specId
	 */
	void deleteBusinessSpecCharacteristicUse(Long resourceSpecCharacteristicId, Long specId);

	/**
	 * 不分页查询产品
	 * 
	 * @param specName
	 * @return List<ResourceSpecDto>
	 */
	List<ResourceSpecDto> findResourceSpecNotPage(String specName);

	/**
	 * 根据产品Key查询产品
	 * 
	 * @param productKey
	 * @return
	 */
	public List<ResourceSpec> findResourceSpecByProductKey(String productKey);

	/**
	 * 将属性和产品关联
	 * 
	 * @param characteristicSpecDto
	 * @return
	 */
	CharacteristicSpec saveBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto);

	/**
	 * 更新产品属性
	 *
	 * @param characteristicSpecDto
	 * @return
	 */
	CharacteristicSpec updateBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto);

	/**
	 * 根据产品id查询产品属性信息
	 * 
	 * @param specId
	 * @return
	 */
	List<CharacteristicSpecDto> findBusinessSpecCharacteristicUseList(Long specId);

	/**
	 * 根据产品id和属性id查询
	 * 
	 * @param specId
	 * @param characteristicId
	 * @return
	 */
	List<CharacteristicSpecDto> findBusinessSpecCharacteristicUseList(Long specId, Long characteristicId);

	/**
	 * 根据属性id获取属性具体信息
	 * 
	 * @param characteristicId
	 * @return
	 */
	CharacteristicSpecDto findCharacteristicSpecDto(Long characteristicId);

	/**
	 * 保存自定义消息定义
	 * 
	 * @param terminalMessageSpecDto
	 * @return
	 */
	TerminalMessageSpecDto saveTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto);

	/**
	 * 更新自定义消息定义
	 * 
	 * @param terminalMessageSpecDto
	 * @return
	 */
	TerminalMessageSpecDto updateTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto);

	/**
	 * 删除自定义消息定义
	 * 
	 * @param terminalMessageSpecDto
	 */
	void deleteTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto);

	/**
	 * 根据产品或消息类型查询消息定义
	 * 
	 * @param terminalMessageSpecDto
	 * @return
	 */
	List<TerminalMessageSpecDto> findTerminalMessageSpecDtoList(TerminalMessageSpecDto terminalMessageSpecDto);

	/**
	 * 根据ID查询自定义消息定义
	 * 
	 * @param messageSpecId
	 * @return
	 */
	TerminalMessageSpecDto findTerminalMessageSpecDto(Long messageSpecId);

	/**
	 * 查询指令或事件输出参数
	 * 
	 * @param messageSpecId
	 * @return
	 */
	MessageSpecParamMappingMetaDto findEventOutputParams(Long messageSpecId);

	/**
	 * 查询指令输入参数
	 * 
	 * @param messageSpecId
	 * @return
	 */
	MessageSpecParamMappingMetaDto findCommandInputParams(Long messageSpecId);

	/**
	 * 根据产品ID或名称查询产品
	 * 
	 * @param resourceSpecDto
	 * @param pageInfo
	 * @return
	 */
	List<ResourceSpecDto> findResourceSpecBySpecIdOrName(ResourceSpecDto resourceSpecDto, PageInfo pageInfo);

	/**
	 * 搜索产品
	 * 
	 * @param specIds
	 * @param name
	 * @param pageInfo
	 * @return
	 */
	List<ResourceSpecDto> findResourceSpecInSpecIds(List<Long> specIds, String name, PageInfo pageInfo);

	/**
	 * 校验消息topic是否存在
	 * 
	 * @param topic
	 * @param specId
	 * @param messageSpecId
	 */
	void checkMessageTopic(String topic, Long specId, Long messageSpecId);

	/**
	 * 校验消息调用约束是否存在
	 * 
	 * @param code
	 * @param specId
	 * @param messageSpecId
	 */
	void checkMessageCode(String code, Long specId, Long messageSpecId);

	/**
	 * 传递产品信息给设备管理系统
	 * 
	 * @param resourceSpecDto
	 */
	void postProduct(ResourceSpecDto resourceSpecDto);

	/**
	 * 新增产品目录
	 * 
	 * @param resourceCategory
	 * @return
	 */
	ResourceCategory saveResourceCategory(ResourceCategory resourceCategory);

	/**
	 * 添加产品分类
	 * 
	 * @param resourceCategoryDto
	 * @return
	 */
	ResourceCategory addResourceCategory(ResourceCategoryDto resourceCategoryDto);

	/**
	 * 删除产品目录
	 * 
	 * @param categoryId
	 */
	void deleteCategory(Long categoryId);

	/**
	 * 查询产品分类列表
	 * 
	 * @param resourceCategoryDto
	 * @return
	 */
	List<ResourceCategory> findResourceSpecCategorys(ResourceCategoryDto resourceCategoryDto);

	/**
	 * Looks up a single product category by its id.
	 */
	ResourceCategory findCategoryById(Long categoryId);

	/**
	 * 产品列表
	 * 
	 * @param categoryDto
	 * @return
	 */
	List<ResourceSpec> findProduceTemplates(ResourceCategoryDto categoryDto);

	/**
	 * 获取产品目录列表
	 * 
	 * @param categoryListDto
	 */
	void findAllCategoryList(CategoryListDto categoryListDto);

	/**
	 * 获取产品目录和产品模板列表
	 * 
	 * @param categoryListDto
	 */
	void findAllCategoryAndTemplateList(CategoryListDto categoryListDto);

	/**
	 * Returns the icon data for the product identified by specId.
	 */
	ProductIconDto findProductIcon(Long specId);

	/**
	 * Builds the function definition DTO from the given product DTO.
	 */
	FunctionDefinitionParentDto getFunctionDefinitionDto(ResourceSpecDto resourceSpecDto);

	/**
	 * Returns a String built from id, type and variable. No Kafka send is declared by this
	 * signature.
	 */
	String makeKAFKAMessage(String id, String type, String variable);
	
	/**
	 * 获取lwm2m物模型定义
	 * 
	 * @return
	 */
	Map findLwm2mObjectspecs();

	/**
	 * headerMap is a raw Map. The controller passes an empty one. productKeyDto may be null,
	 * because that endpoint's request body is optional.
	 */
	String findProductKeyByUserAuth(ProductKeyDto productKeyDto,Map headerMap);
	/**
	 * The ViaSQL methods return DTOs or TrendsDto rather than ResourceSpec entities, so callers
	 * get no managed entities back.
	 */
	List<ResourceSpecDto> findAllResourceSpecViaSQL();
	/**
	 * Same as above, limited to the given protocolId.
	 */
	List<ResourceSpecDto> findAllResourceSpecByProtocolViaSQL(Long protocolId);
	/**
	 * Result is ordered by create date.
	 */
	List<TrendsDto> findAllResourceSpecOrderByCreateDateViaSQL();
	/**
	 * Returns one TrendsDto entry per category count.
	 */
	List<TrendsDto> countByCategoryViaSql();
}
