/*
 * Exposes resource-spec maintenance over HTTP under one base path: spec characteristics, terminal
 * message specs for events and commands, categories, product templates, message parsing settings,
 * product icons and object models. Each handler passes the request body, or a few fields read from
 * it, to ResourceSpecService or MessageParsingService and wraps the outcome in a ResponseResult:
 * success carries the returned data, and failure carries the exception message. The handlers keep
 * no state of their own, and the injected services are shared by all requests. Some handlers catch
 * any Exception and others only BaseException, so in the latter other exceptions leave the handler
 * uncaught.
 */
package com.ai.bss.resource.spec.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.resource.spec.dto.CategoryListDto;
import com.ai.bss.resource.spec.dto.CharacteristicSpecDto;
import com.ai.bss.resource.spec.dto.FunctionDefinitionParentDto;
import com.ai.bss.resource.spec.dto.MessageSpecParamMappingMetaDto;
import com.ai.bss.resource.spec.dto.ResourceCategoryDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TerminalMessageSpecDto;
import com.ai.bss.resource.spec.model.MessageParsing;
import com.ai.bss.resource.spec.model.ResourceCategory;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.service.MessageParsingService;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All mappings below are relative to /dmp/resourceSpec, and because this is a REST controller,
 * each returned ResponseResult is written as the response body rather than resolved as a view.
 */
@RestController
@RequestMapping(value = "/dmp/resourceSpec")
public class ObjectModelController {

    /**
     * Used by every handler except the two message parsing ones, which go to messageParsingService
     * instead.
     */
    @Autowired
    ResourceSpecService resourceSpecService;
    @Autowired
    TerminalMessageSpecService terminalMessageSpecService;
    @Autowired
    MessageParsingService messageParsingService;



    /**
     * 保存资源规格的属性
     * @param characteristicSpecDto
     * @return
     */
    @PostMapping(value = "/saveBusinessSpecCharacteristicUse")
    public ResponseResult saveBusinessSpecCharacteristicUse(@RequestBody CharacteristicSpecDto characteristicSpecDto){

        // Stays null until the service returns; if the service throws, the handler returns early,
        // so this null is never sent as a success payload.
        CharacteristicSpec characteristicSpec = null;
        try{
            characteristicSpec = resourceSpecService.saveBusinessSpecCharacteristicUse(characteristicSpecDto);
        }catch(Exception ex){
           return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(characteristicSpec);
    }

    /**
     * 修改资源规格的属性
     * @param characteristicSpecDto
     * @return
     */
    @PostMapping(value = "/updateBusinessSpecCharacteristicUse")
    public ResponseResult updateBusinessSpecCharacteristicUse(@RequestBody CharacteristicSpecDto characteristicSpecDto){

        CharacteristicSpec characteristicSpec = null;
        try{
            // Same flow as saving, routed to the service's update method; the updated
            // characteristic is returned on success.
            characteristicSpec = resourceSpecService.updateBusinessSpecCharacteristicUse(characteristicSpecDto);
        }catch(Exception ex){
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(characteristicSpec);
    }

    /**
     * 删除资源规格属性
     * @param requestParams
     * @return
     */
    @PostMapping(value = "/deleteBusinessSpecCharacteristicUse")
    public ResponseResult deleteBusinessSpecCharacteristicUse(@RequestBody RequestParams<ResourceSpecDto> requestParams){
        try{
            // Both ids come from the businessParams wrapper of the request, not from the top level
            // of the body; only BaseException is caught here, so other exceptions leave the
            // handler.
            resourceSpecService.deleteBusinessSpecCharacteristicUse(requestParams.getBusinessParams().getSpecId(),requestParams.getBusinessParams().getCharSpecId());
        }catch(BaseException e){
            return ResponseResult.error(e.getMessage());
        }
        // Success carries no payload; the caller only learns that the delete completed.
        return ResponseResult.sucess();
    }

    /**
     * 保存资源规格的事件和命令
     *
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/saveTerminalMessageSpec")
    public ResponseResult saveTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto) {

        TerminalMessageSpecDto terminalMessageSpec = null;
        try{
            // The service returns a TerminalMessageSpecDto rather than an entity, and that DTO is
            // what the client receives.
            terminalMessageSpec = resourceSpecService.saveTerminalMessageSpec(terminalMessageSpecDto);
        }catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(terminalMessageSpec);
    }

    /**
     * 修改资源规格的事件和命令
     *
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/updateTerminalMessageSpec")
    public ResponseResult updateTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto) {

        TerminalMessageSpecDto terminalMessageSpec = null;
        try{
            terminalMessageSpec = resourceSpecService.updateTerminalMessageSpec(terminalMessageSpecDto);
        }catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(terminalMessageSpec);
    }

    /**
     * 删除资源规格事件和命令
     *
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/deleteTerminalMessageSpec")
    public ResponseResult deleteTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto) {
        try{
            // Unlike the characteristic delete, the whole DTO is passed on and any Exception is
            // caught.
            resourceSpecService.deleteTerminalMessageSpec(terminalMessageSpecDto);
        }catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess();
    }

    /**
     * 查找资源规格的关联属性的信息，提供给接口查询接口
     *
     * @param characteristicSpecDto
     * @return
     */
    @PostMapping(value = "/findBusinessSpecCharacteristicUseList")
    public ResponseResult findBusinessSpecCharacteristicUseList(@RequestBody CharacteristicSpecDto characteristicSpecDto) {
        List<CharacteristicSpecDto> characteristicSpecDtos = null;
        try {
            // Only specId from the body is used; any other fields the client sends are ignored
            // here.
            characteristicSpecDtos = resourceSpecService.findBusinessSpecCharacteristicUseList(characteristicSpecDto.getSpecId());
        } catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        // The first argument is the element count, taken from the same list that is sent, so count
        // and data always agree.
        return ResponseResult.sucess(characteristicSpecDtos.size(), characteristicSpecDtos);
    }

    /**
     * 查找资源规格的关联属性的信息,用于规格关联命令和事件使用
     *
     * @param characteristicSpecDto
     * @return
     */
    @PostMapping(value = "/findCharacteristicListForCommandOrEvent")
    public ResponseResult findCharacteristicListForCommandOrEvent(@RequestBody CharacteristicSpecDto characteristicSpecDto) {
        List<CharacteristicSpecDto> characteristicSpecDtos = null;
        try {
            // Same lookup as the characteristic list above, but through the overload that also
            // takes isCustomized, so the flag from the body is passed along as a second criterion.
            characteristicSpecDtos = resourceSpecService.findBusinessSpecCharacteristicUseList(characteristicSpecDto.getSpecId(),characteristicSpecDto.getIsCustomized());
        } catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(characteristicSpecDtos.size(), characteristicSpecDtos);
    }

    /**
     * 查找属性信息
     * @param characteristicSpecDto
     * @return
     */
    @PostMapping(value = "/findCharacteristicSpecDto")
    public ResponseResult findCharacteristicSpecDto(@RequestBody CharacteristicSpecDto characteristicSpecDto){
        try{
            // The success result is built inside the try, so a failure while building it is also
            // caught and returned as an error.
            CharacteristicSpecDto characteristicSpecDto1 = resourceSpecService.findCharacteristicSpecDto(characteristicSpecDto.getCharSpecId());
            return ResponseResult.sucess(characteristicSpecDto1);
        }catch(Exception ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 查找资源规格的配置的事件
     *
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/findTerminalEventSpecList")
    public ResponseResult findTerminalEventSpecList(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto) {
        List<TerminalMessageSpecDto> terminalMessageSpecDtos = null;
        try {
            // The event and command listings make the identical service call with the whole DTO,
            // so which messages come back depends on the fields the client sets, not on the
            // endpoint used.
            terminalMessageSpecDtos = resourceSpecService.findTerminalMessageSpecDtoList(terminalMessageSpecDto);
        } catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(terminalMessageSpecDtos.size(), terminalMessageSpecDtos);
    }

    /**
     * 查找资源规格的配置的命令事件
     *
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/findTerminalCommandSpecList")
    public ResponseResult findTerminalCommandSpecList(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto) {
        List<TerminalMessageSpecDto> terminalMessageSpecDtos = null;
        try {
            // Identical to the event listing; the endpoint name alone does not change the query.
            terminalMessageSpecDtos = resourceSpecService.findTerminalMessageSpecDtoList(terminalMessageSpecDto);
        } catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(terminalMessageSpecDtos.size(), terminalMessageSpecDtos);
    }

    /**
     * 检查code和topic的唯一性
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/checkCodeAndTopic")
    public ResponseResult checkCodeAndTopic(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){
        try{
            // The code check runs first; if it throws, the topic check is skipped, so the client
            // sees at most one error per call. Both checks receive resourceSpecId and specId
            // together.
            resourceSpecService.checkMessageCode(terminalMessageSpecDto.getMessageCode(),terminalMessageSpecDto.getResourceSpecId(),terminalMessageSpecDto.getSpecId());
            resourceSpecService.checkMessageTopic(terminalMessageSpecDto.getMessageTopic(),terminalMessageSpecDto.getResourceSpecId(),terminalMessageSpecDto.getSpecId());
           }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
        // Reaching here means neither check threw a BaseException.
        return ResponseResult.sucess();
    }

    /**
     * 查找具体的事件范列
     *
     * @param terminalMessageSpecDto
     * @return
     */
    @PostMapping(value = "/findTerminalMessageSpec")
    public ResponseResult findTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto) {

        try{
           // Looks up by specId alone; only BaseException is handled, and other exceptions leave
           // the handler.
           TerminalMessageSpecDto terminalMessageSpecDto1 = resourceSpecService.findTerminalMessageSpecDto(terminalMessageSpecDto.getSpecId());
            return ResponseResult.sucess(terminalMessageSpecDto1);
        } catch (BaseException ex) {
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 发布产品
     * @param resourceSpecDto
     * @return
     */
    @PostMapping(value = "/postProduct")
    public ResponseResult postProduct(@RequestBody ResourceSpecDto resourceSpecDto){
        try{
            // The service receives the full DTO and publishing returns nothing, so success has no
            // payload.
            resourceSpecService.postProduct(resourceSpecDto);
            return ResponseResult.sucess();
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 添加分类
     * @param resourceCategoryDto
     * @return
     */
    @PostMapping(value = "/addCategory")
    public ResponseResult addCategory(@RequestBody ResourceCategoryDto resourceCategoryDto){
        try{
            // The ResourceCategory produced by the service, not the incoming DTO, is returned to
            // the client.
            ResourceCategory resourceCategory = resourceSpecService.addResourceCategory(resourceCategoryDto);
            return ResponseResult.sucess(resourceCategory);
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 删除分类
     * @param resourceCategoryDto
     * @return
     */
    @PostMapping(value = "/deleteCategory")
    public ResponseResult deleteCategory(@RequestBody ResourceCategoryDto resourceCategoryDto){
        try{
            // Only the id field of the DTO is used for the deletion.
            resourceSpecService.deleteCategory(resourceCategoryDto.getId());
            return ResponseResult.sucess();
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 查找目录清单
     * @param resourceCategoryDto
     * @return
     */
    @PostMapping(value = "/findCategoryList")
    public ResponseResult findCategoryList(@RequestBody ResourceCategoryDto resourceCategoryDto){
        try{
            // The whole DTO is passed as criteria, and the category entities are returned without
            // a count, unlike the list handlers above.
            List<ResourceCategory> resourceCategoryList = resourceSpecService.findResourceSpecCategorys(resourceCategoryDto);
            return ResponseResult.sucess(resourceCategoryList);
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 查找所有Catalog
     * @return
     */
    @PostMapping(value = "/findAllCategoryList")
    public ResponseResult findAllCategoryList(){
        try{
            // Starts from an empty root node that the service fills in place; any return value of
            // the service call is ignored.
            CategoryListDto categoryListDto = new CategoryListDto();
            resourceSpecService.findAllCategoryList(categoryListDto);
            // Only the root's children are sent back, so the empty root itself never appears in
            // the response.
            return ResponseResult.sucess(categoryListDto.getChildren());
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 查找所有的Catalog和Product
     * @return
     */
    @PostMapping(value = "/findAllCategoryTemplateList")
    public ResponseResult findAllCategoryAndTemplateList(){
        // Clients call /findAllCategoryTemplateList, a path that differs from this method's name;
        // the handler follows the same root-filling pattern as findAllCategoryList, but through
        // findAllCategoryAndTemplateList.
        try{
            CategoryListDto categoryListDto = new CategoryListDto();
            resourceSpecService.findAllCategoryAndTemplateList(categoryListDto);
            return ResponseResult.sucess(categoryListDto.getChildren());
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 查找产品模板
     * @param resourceCategoryDto
      * @return
     */
    @PostMapping(value = "/findProduceTemplates")
    public ResponseResult findProduceTemplates(@RequestBody ResourceCategoryDto resourceCategoryDto){
        try{
            // Returns the ResourceSpec entities found for the category criteria, without a count.
            List<ResourceSpec> resourceSpecList = resourceSpecService.findProduceTemplates(resourceCategoryDto);
            return ResponseResult.sucess(resourceSpecList);
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * Saves the posted MessageParsing entity directly, with no DTO layer, through
     * messageParsingService.
     */
    @PostMapping(value = "/saveMessageParsing")
    public ResponseResult saveMessageParsing(@RequestBody MessageParsing messageParsing){

        try{
            // The parameter is replaced by the service result, so the client receives the saved
            // object rather than what it sent.
            messageParsing = messageParsingService.saveMessageParsing(messageParsing);
        }catch(Exception ex){
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(messageParsing);
    }

    /**
     * Returns the event output parameter mapping for the spec given by specId; only BaseException
     * is caught.
     */
    @PostMapping(value = "/findEventOutputParams")
    public ResponseResult findEventOutputParams(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){
        try{
            MessageSpecParamMappingMetaDto messageSpecParamMappingMetaDto = resourceSpecService.findEventOutputParams(terminalMessageSpecDto.getSpecId());
            return ResponseResult.sucess(messageSpecParamMappingMetaDto);
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * Counterpart of the event output lookup for command input parameters, also keyed by specId
     * alone.
     */
    @PostMapping(value = "/findCommandInputParams")
    public ResponseResult findCommandInputParams(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){
        try{
            MessageSpecParamMappingMetaDto messageSpecParamMappingMetaDto = resourceSpecService.findCommandInputParams(terminalMessageSpecDto.getSpecId());
            return ResponseResult.sucess(messageSpecParamMappingMetaDto);
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * Uses the posted MessageParsing as the lookup criteria and returns the match found by
     * messageParsingService.
     */
    @PostMapping(value = "/findMessageParsing")
    public ResponseResult findMessageParsing(@RequestBody MessageParsing messageParsing){
        try{
            MessageParsing returnMessageParsing =  messageParsingService.findMessageParsing(messageParsing);
            return ResponseResult.sucess(returnMessageParsing);
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * The only GET endpoint here: specId arrives as a required query parameter rather than a JSON
     * body, and Spring rejects a request that omits it or sends a value that cannot convert to
     * Long before this method runs.
     */
    @GetMapping(value = "/findProductIcon")
    public ResponseResult findProductIcon(@RequestParam(value = "specId")Long specId){
        try{
            // Whatever the service returns for the icon is sent unchanged as the success payload.
            return ResponseResult.sucess(resourceSpecService.findProductIcon(specId));
        }catch(BaseException ex){
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * 查找对象模型列表
     * @param resourceSpecDto
     * @return
     */
    @PostMapping(value = "/findObjectModelList")
    public ResponseResult findObjectModelList(@RequestBody ResourceSpecDto resourceSpecDto) {
        FunctionDefinitionParentDto parentDto = null;
        try {
            parentDto = resourceSpecService.getFunctionDefinitionDto(resourceSpecDto);
            // The count is the number of function definitions inside the parent DTO, while the
            // whole parent is returned as data; the size call sits inside the try, so a failure
            // there is also reported as an error.
            return ResponseResult.sucess(parentDto.getFunctionDefinitionDtos().size(), parentDto);
        } catch (Exception e) {
            return ResponseResult.error(e.getMessage());
        }
    }
}
