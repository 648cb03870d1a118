/*
 * Manages product specifications (resource specs): creating products from templates by
 * deep-copying their characteristics, events, commands and command-to-reply links; partially
 * updating and deleting products; editing characteristics and event or command message specs;
 * soft-deleting categories and listing them as trees; and listing, paging and statistics through
 * native SQL. Product writes refresh a Redis entry keyed "productKey_" plus the product key and
 * send a counter message to Kafka, logging failures of either. Characteristics attach to products
 * and messages through BusinessSpecCharacteristicUse links, so write paths save a characteristic
 * first for its ID and then add or replace the link. Uniqueness checks run before each product or
 * message save.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.abc.core.annotations.EnableReplicating;
import com.ai.abc.exception.BaseException;
import com.ai.abc.util.PerformanceTrace;
import com.ai.bss.business.spec.model.BusinessSpec;
import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;
import com.ai.bss.business.spec.service.BusinessSpecCharacteristicUseService;
import com.ai.bss.business.spec.service.BusinessSpecService;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecService;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.constant.ExceptionMsgConsts;
import com.ai.bss.infrastructure.kafka.KafkaProducerConfig;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.infrastructure.util.HttpServiceUtil;
import com.ai.bss.infrastructure.util.RedisCacheUtil;
import com.ai.bss.resource.spec.constant.ResourceConsts;
import com.ai.bss.resource.spec.dto.CategoryListDto;
import com.ai.bss.resource.spec.dto.CharacteristicSpecDto;
import com.ai.bss.resource.spec.dto.EventParamsDto;
import com.ai.bss.resource.spec.dto.FunctionDefinitionDto;
import com.ai.bss.resource.spec.dto.FunctionDefinitionParentDto;
import com.ai.bss.resource.spec.dto.Lwm2mInstanceDto;
import com.ai.bss.resource.spec.dto.MessageSpecParamMappingMetaDto;
import com.ai.bss.resource.spec.dto.ProductIconDto;
import com.ai.bss.resource.spec.dto.ProductKeyDto;
import com.ai.bss.resource.spec.dto.ResourceCategoryDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TerminalMessageSpecDto;
import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.resource.spec.model.CommReplyEvent;
import com.ai.bss.resource.spec.model.MessageParsing;
import com.ai.bss.resource.spec.model.ResourceCategory;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.repository.ResourceCategoryRepository;
import com.ai.bss.resource.spec.repository.ResourceSpecRepository;
import com.ai.bss.resource.spec.service.CommReplyEventService;
import com.ai.bss.resource.spec.service.MessageParsingService;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.transaction.Transactional;

import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean with no mutable state of its own: every field is an injected collaborator or
 * a configuration value, so requests share nothing but the services, database, Redis and Kafka
 * behind them.
 */
@Service
public class ResourceSpecServiceImpl implements ResourceSpecService {
    private static final Logger log = LoggerFactory.getLogger(ResourceSpecServiceImpl.class);

    /**
     * Topic for the product counter messages; when the property is absent Spring injects the
     * literal default text "Empty".
     */
    @Value("${kafka.producer.topic:Empty}")
    String KAFKA_TOPIC;

    /**
     * Used only for the native SQL queries (listings, counts, statistics), whose rows are mapped
     * onto DTOs by column alias.
     */
    @Autowired
    EntityManager entityManager;

    @Autowired
    ResourceSpecRepository resourceSpecRepository;

    @Autowired
    CharacteristicSpecService characteristicSpecService;

    @Autowired
    BusinessSpecCharacteristicUseService businessSpecCharacteristicUseService;

    @Autowired
    CharacteristicSpecValueService characteristicSpecValueService;

    @Autowired
    TerminalMessageSpecService terminalMessageSpecService;

    @Autowired
    BusinessSpecService businessSpecService;

    @Autowired
    CommReplyEventService commReplyEventService;

    @Autowired
    ResourceCategoryRepository resourceCategoryRepository;

    @Autowired
    MessageParsingService messageParsingService;

    /**
     * Holds one JSON entry per product under "productKey_" plus the product key, written on
     * create, update and full read and removed on delete; each entry carries specId, specName,
     * productKey and resourceSpecType.
     */
    @Resource
    private RedisCacheUtil redisCacheUtil;

    /**
     * Broker list handed to KafkaProducerConfig.sendForKafka together with the topic; it holds the
     * literal text "Empty" when the property is unset.
     */
    @Value("${kafka.producer.servers:Empty}")
    private String kafkaProducerServers;

    /**
     * Address fetched by InitializeLwm2mObjectspecs; it holds the literal text "Empty" when the
     * property is unset.
     */
    @Value("${lwm2m.objectspecs.url:Empty}")
    String lwm2mObjectspecsUrl;



    /**
     * Rejects a product name or device model already used by another product. With no specId
     * (creation) any product with the same trimmed value conflicts; with a specId (update) only
     * other products do, so a product keeps its own name. Example: product 7 is named "Lamp";
     * checking specId 7 with "Lamp" finds nothing and passes, while checking no specId with "Lamp"
     * throws. A null or empty name or model skips that check, and the name is checked before the
     * model.
     */
    @Override
    public void checkResourceSpecNameOrDeviceModel(ResourceSpecDto resourceSpecDto) {
        // Spring's StringUtils.isEmpty(Object) is true for null or the empty string, so on a DTO
        // it acts as a null check; the same idiom guards IDs throughout this class.
        if(StringUtils.isEmpty(resourceSpecDto)){
            throw new BaseException("web端传入的资源规格实体为空");
        }
        List<ResourceSpec> resourceSpecs = null;
        if(!StringUtils.isEmpty(resourceSpecDto.getSpecName())){
            if(resourceSpecDto.getSpecId() == null){
                resourceSpecs = resourceSpecRepository.findBySpecName(resourceSpecDto.getSpecName().trim());
            }else{
                resourceSpecs = resourceSpecRepository.findBySpecNameAndSpecIdNot(resourceSpecDto.getSpecName().trim(), resourceSpecDto.getSpecId());
            }
            if(resourceSpecs != null && resourceSpecs.size() != 0){
                throw new BaseException("产品名称已存在");
            }
        }

        if(!StringUtils.isEmpty(resourceSpecDto.getDeviceModel())){
            if(resourceSpecDto.getSpecId() == null){
                resourceSpecs = resourceSpecRepository.findByDeviceModel(resourceSpecDto.getDeviceModel().trim());
            }else{
                resourceSpecs = resourceSpecRepository.findByDeviceModelAndSpecIdNot(resourceSpecDto.getDeviceModel().trim(), resourceSpecDto.getSpecId());
            }
            if(resourceSpecs != null && resourceSpecs.size() != 0){
                throw new BaseException("产品型号已存在");
            }
        }
    }

    /**
     * Creates a product from a template. The template must exist and the name and model must be
     * unique; the new row is saved first so its generated ID can own the copies: the template's
     * characteristics, then each of its events and commands with their own characteristics, then
     * the command-to-reply links rewritten to the copied IDs. Redis and Kafka are updated along
     * the way, and their failures are only logged so they do not stop the creation.
     */
    @Override
    @Transactional
    public ResourceSpec saveResourceSpec(ResourceSpecDto resourceSpecDto) {
        if(StringUtils.isEmpty(resourceSpecDto)){
            throw new BaseException("web端传入的资源规格实体为空");
        }
        if(StringUtils.isEmpty(resourceSpecDto.getSpecName())){
            throw new BaseException("web端传入的规格名称为空");
        }

        // 验证模板是否存在
        ResourceSpec templateResourceSpec = findResourceSpecSimpleBySpecId(resourceSpecDto.getTemplateId());
        // The template lookup throws when templateId is null and returns null for an unknown ID;
        // either way creation stops before anything is saved. The category of the new product is
        // taken from the template, not from the request.
        if(templateResourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品模板"));
        }

        // PerformanceTrace.begin returns a start time that timeConsuming needs, under the same
        // label, to log how long the uniqueness check took.
        long startTime = PerformanceTrace.begin("================checkResourceSpecNameOrDeviceModel");
        checkResourceSpecNameOrDeviceModel(resourceSpecDto);
        PerformanceTrace.timeConsuming("================checkResourceSpecNameOrDeviceModel", startTime);
        // Name and model are trimmed here exactly as the uniqueness check trimmed them, so the
        // stored values are the ones that were checked.
        ResourceSpec resourceSpec = new ResourceSpec();
        resourceSpec.setSpecName(resourceSpecDto.getSpecName().trim());
        resourceSpec.setResourceSpecType(resourceSpecDto.getResourceSpecType());
        resourceSpec.setCategoryId(templateResourceSpec.getCategoryId());
        resourceSpec.setDeviceModel(resourceSpecDto.getDeviceModel() == null ? null : resourceSpecDto.getDeviceModel().trim());
        resourceSpec.setDataExchangeProtocol(resourceSpecDto.getDataExchangeProtocol());
        resourceSpec.setProductKey(resourceSpecDto.getProductKey());
        resourceSpec.setDescription(resourceSpecDto.getDescription());
        resourceSpec.setPhysicalProtocol(resourceSpecDto.getPhysicalProtocol());
        resourceSpec.setEncryption(resourceSpecDto.getEncryption());
        resourceSpec.setIndustryId(resourceSpecDto.getIndustryId());

        resourceSpec.setAuthType(resourceSpecDto.getAuthType());
        // New products start without dynamic registration; updateResourceSpec can change the flag
        // later.
        resourceSpec.setDynamicRegistration("0"); // 是否支持动态注册

        // The vendor ID is the ID of a characteristic spec value whose code and display value are
        // copied onto the product as vendorCode and vendorName. The result is used without a null
        // check, so this path expects the vendor ID to resolve to a stored value.
        CharacteristicSpecValue characteristicSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpecDto.getVendorPartyId());
        resourceSpec.setVendorPartyId(resourceSpecDto.getVendorPartyId());
        resourceSpec.setVendorCode(characteristicSpecValue.getCode());
        resourceSpec.setVendorName(characteristicSpecValue.getDisplayValue());
        // Every new product starts unposted; postProduct moves it to posted, and
        // deleteResourceSpec refuses posted products.
        resourceSpec.setProductStatus(ResourceConsts.PRODUCT_STATUS_UNPOSTED);
        // "0" marks an ordinary product; templates carry "1", and the listing queries and
        // specifications in this class filter on this flag.
        resourceSpec.setIsTemplate("0");

        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<>();
        // An empty link list is set so the first save persists no characteristics; the template's
        // characteristics are copied afterwards against the new ID.
        resourceSpec.setBusinessSpecCharacteristicUses(businessSpecCharacteristicUses);

        // This first save produces the specId that every copied characteristic, message and the
        // cache entry below refer to.
        ResourceSpec resourceSpecNew =  resourceSpecRepository.save(resourceSpec);
        //将产品信息写入redis和缓存
        try {
            // The cache write is wrapped twice so a Redis failure is logged and the creation
            // continues; the entry is a JSON object of the four fields set here.
            ResourceSpecDto resourceSpecDtoJSON = new ResourceSpecDto();
            resourceSpecDtoJSON.setSpecId(resourceSpecNew.getSpecId());
            resourceSpecDtoJSON.setSpecName(resourceSpecNew.getSpecName());
            resourceSpecDtoJSON.setProductKey(resourceSpecNew.getProductKey());
            resourceSpecDtoJSON.setResourceSpecType(resourceSpecNew.getResourceSpecType());
            JSONObject msg = (JSONObject) JSONObject.toJSON(resourceSpecDtoJSON);
            try {
                redisCacheUtil.setValueByKey("productKey_" + resourceSpecNew.getProductKey(), msg.toString());
            } catch (Exception e) {
                log.error("产品信息写入productKey_*缓存 失败");
            }
        }catch (Exception e){
            log.error("产品缓存异常");
        }


        List<TerminalMessageSpec> terminalMessageSpecList = null;
        if(resourceSpecDto.getTemplateId() == null){
            setDefaultEventForProduct(resourceSpec);
        } else{
            // 逐一复制模板属性
            ResourceSpec templateSpec = findResourceSpecSimpleBySpecId(resourceSpecDto.getTemplateId());
            // The template is read again and its icon and ID are stored on the new product by a
            // second save, so the copy records which template it came from.
            resourceSpecNew.setIconUrl(templateSpec.getIconUrl());
            resourceSpecNew.setTemplateId(templateSpec.getSpecId());

            resourceSpecRepository.save(resourceSpecNew);

            // Each characteristic linked to the template is deep-copied and linked to the new
            // product. A null link list aborts with error code 20105; an empty one copies nothing.
            businessSpecCharacteristicUses = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(resourceSpecDto.getTemplateId());
            if(businessSpecCharacteristicUses == null){
                throw new BaseException("20105", "该产品暂无属性!");
            } else {
                for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse:businessSpecCharacteristicUses){
                    saveCloneCharacteristic(businessSpecCharacteristicUse,resourceSpecNew.getSpecId());
                }
            }

            // 复制模板的事件和指令
            terminalMessageSpecList = terminalMessageSpecService.findByMessageTopicOrResoureSpecId("", resourceSpecDto.getTemplateId());
            // The template's messages were read just above by passing an empty topic and the
            // template ID; the timer brackets the whole message copy.
            startTime = PerformanceTrace.begin("================复制事件和指令");
            // 模板消息ID -> 复制出的消息ID，指令的回复事件在循环后指向复制出的事件
            Map<Long, Long> messageSpecIdClones = new HashMap<>();
            List<CommReplyEvent> commReplyEventClones = new ArrayList<>();
            // For each template message: copy its fields, point the copy at the new product, clear
            // its ID so the save inserts a new row, empty its links, save it, then deep-copy each
            // characteristic of the template message onto the saved copy's ID.
            for(TerminalMessageSpec terminalMessageSpec:terminalMessageSpecList){

                TerminalMessageSpec terminalMessageSpecClone = new TerminalMessageSpec();
                BeanUtils.copyProperties(terminalMessageSpec, terminalMessageSpecClone);
                terminalMessageSpecClone.setResourceSpecId(resourceSpecNew.getSpecId());
                terminalMessageSpecClone.setSpecId(null);
                // 复制出的属性关系不沿用模板的，先清空，再逐一复制属性
                terminalMessageSpecClone.setBusinessSpecCharacteristicUses(new ArrayList<BusinessSpecCharacteristicUse>());
                TerminalMessageSpec terminalMessageSpecNew = terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpecClone);
                List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(terminalMessageSpec.getSpecId());
                for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse:businessSpecCharacteristicUseList){
                    saveCloneCharacteristic(businessSpecCharacteristicUse,terminalMessageSpecNew.getSpecId());
                }
                // A template command with a reply event yields a pending link that still holds the
                // template's event ID; it is not saved yet because the copy of that event may only
                // be created in a later iteration.
                CommReplyEvent commReplyEvent = commReplyEventService.findByCommandId(terminalMessageSpec.getSpecId());
                if(commReplyEvent!=null){
                    CommReplyEvent commReplyEventClone = new CommReplyEvent();
                    commReplyEventClone.setEventId(commReplyEvent.getEventId());
                    commReplyEventClone.setCommandId(terminalMessageSpecClone.getSpecId());
                    commReplyEventClones.add(commReplyEventClone);
                }
                // Every message, event or command, is recorded here, so any reply event can be
                // resolved after the loop whatever order the messages came in.
                messageSpecIdClones.put(terminalMessageSpec.getSpecId(), terminalMessageSpecNew.getSpecId());
            }
            // Example: template command 10 replies to event 11 and the copies become 20 and 21;
            // the pending link holds event 11, which the map turns into 21 before the save. An
            // event ID missing from the map is kept as it was.
            for(CommReplyEvent commReplyEventClone:commReplyEventClones){
                commReplyEventClone.setEventId(messageSpecIdClones.getOrDefault(commReplyEventClone.getEventId(), commReplyEventClone.getEventId()));
                commReplyEventService.saveCommReplyEvent(commReplyEventClone);
            }
            PerformanceTrace.timeConsuming("================复制事件和指令", startTime);
        }

        // Produces "{'id':'0','type':'0','variable':'1'}"; deleteResourceSpec sends the same shape
        // with variable "-1". A send failure is logged together with the message and does not undo
        // the creation.
        String kafkaMessage = makeKAFKAMessage("0", "0", "1");
        try {
            KafkaProducerConfig.sendForKafka(kafkaProducerServers, KAFKA_TOPIC, kafkaMessage);
        } catch (Exception e) {
            log.error("terminalCommand写入kafka异常：" + e.getMessage() + "\n" + kafkaMessage);
        }

        // Returns the entity built in this method rather than the object returned by the first
        // save.
        return resourceSpec;
    }

    /**
     * Deep-copies one characteristic and its values and links the copy to the business spec whose
     * ID is targetId; both product IDs and message IDs are passed as targets. The copy is saved
     * once without values to obtain its new ID, then its values are copied to point at it and it
     * is saved again. A link whose characteristic no longer exists is skipped without error.
     */
    private void saveCloneCharacteristic(BusinessSpecCharacteristicUse businessSpecCharacteristicUse,Long targetId){
        CharacteristicSpec characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
        CharacteristicSpec characteristicSpecClone = new CharacteristicSpec();
        if(characteristicSpec!=null){
            BeanUtils.copyProperties(characteristicSpec,characteristicSpecClone);
            characteristicSpecClone.setCharSpecId(null);
            // The copied bean still references the template's value objects; clearing them keeps
            // the first save from touching those rows.
            characteristicSpecClone.setCharacteristicSpecValues(null);
            characteristicSpecClone = characteristicSpecService.saveCharacteristicSpec(characteristicSpecClone);
            BusinessSpecCharacteristicUse businessSpecCharacteristicUseClone = new BusinessSpecCharacteristicUse();
            businessSpecCharacteristicUseClone.setCharSpecId(characteristicSpecClone.getCharSpecId());
            BusinessSpec businessSpec = businessSpecService.acquireBusinessSpec(targetId);
            businessSpecCharacteristicUseClone.setBusinessSpec(businessSpec);
            businessSpecCharacteristicUseService.saveBusinessSpecCharacteristicUse(businessSpecCharacteristicUseClone);
            List<CharacteristicSpecValue> characteristicSpecValueListClone = new ArrayList<CharacteristicSpecValue>();
            List<CharacteristicSpecValue> characteristicSpecValueList = characteristicSpec.getCharacteristicSpecValues();
            for(CharacteristicSpecValue characteristicSpecValue:characteristicSpecValueList){
                CharacteristicSpecValue characteristicSpecValueClone = new CharacteristicSpecValue();
                // Each value is copied with its ID cleared, so it is inserted as a new row owned
                // by the clone instead of being moved away from the template.
                BeanUtils.copyProperties(characteristicSpecValue,characteristicSpecValueClone);
                characteristicSpecValueClone.setCharSpecValueId(null);
                characteristicSpecValueClone.setCharacteristicSpec(characteristicSpecClone);
                characteristicSpecValueListClone.add(characteristicSpecValueClone);
            }
            characteristicSpecClone.setCharacteristicSpecValues(characteristicSpecValueListClone);
            characteristicSpecService.saveCharacteristicSpec(characteristicSpecClone);
        }
    }

    /**
     * Adds the built-in events and commands a product lacks. Message types are read by spec code
     * "MESSAGE_TYPE", and each type code adds fixed topics: UP_ALARM adds uploadAlarm; UP_INFO
     * adds uploadInfo and CommandStatusReturn; UP_FAULT adds uploadFault; UP_STATUS adds
     * uploadOnline and uploadOffline; DOWN_COMMAND adds powerOn, powerOff and restart. A topic is
     * added only when the product has no message with it, so repeated calls never add one twice.
     * Each default takes the type's specId as upSpecId and its messageCode as message type.
     */
    private void setDefaultEventForProduct(ResourceSpec resourceSpec) {
        TerminalMessageSpec terminalMessageSpec = null;
        // 按消息类型清单为产品补充缺少的默认事件和指令
        List<TerminalMessageSpec> messageTypeList = terminalMessageSpecService.findTerminalMessageSpecBySpecCode("MESSAGE_TYPE");
        TerminalMessageSpec terminalMessageSpecTemp = null;
        for (TerminalMessageSpec messageType : messageTypeList) {
            // The topic is the key that decides whether a default already exists; some defaults
            // take their name from the message type, others from fixed labels.
            if(messageType.getSpecCode().equals("MESSAGE_TYPE_UP_ALARM") ) {
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadAlarm", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("uploadAlarm");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpec.setSpecName(messageType.getSpecName());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
            }
            if(messageType.getSpecCode().equals("MESSAGE_TYPE_UP_INFO") ) {
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadInfo", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("uploadInfo");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpec.setSpecName(messageType.getSpecName());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
                // The info type also adds the command status return event, named with a fixed
                // label rather than the type's name.
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("CommandStatusReturn", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("CommandStatusReturn");
                    terminalMessageSpec.setSpecName("指令回传");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
            }
            if(messageType.getSpecCode().equals("MESSAGE_TYPE_UP_FAULT") ) {
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadFault", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("uploadFault");
                    terminalMessageSpec.setSpecName(messageType.getSpecName());
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
            }

            // The status type yields two events, online and offline, each with its own fixed name.
            if(messageType.getSpecCode().equals("MESSAGE_TYPE_UP_STATUS") ) {
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadOnline", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("uploadOnline");
                    terminalMessageSpec.setSpecName("在线");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
              terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadOffline", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("uploadOffline");
                    terminalMessageSpec.setSpecName("离线");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
            }

            // The command type yields three commands, power on, power off and restart, each with a
            // fixed name.
            if(messageType.getSpecCode().equals("MESSAGE_TYPE_DOWN_COMMAND")) {
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("powerOn", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("powerOn");
                    terminalMessageSpec.setSpecName("开机");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
             terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("powerOff", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("powerOff");
                    terminalMessageSpec.setSpecName("关机");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
                terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("restart", resourceSpec.getSpecId());
                if(terminalMessageSpecTemp == null) {
                    terminalMessageSpec = new TerminalMessageSpec();
                    terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
                    terminalMessageSpec.setUpSpecId(messageType.getSpecId());
                    terminalMessageSpec.setMessageTopic("restart");
                    terminalMessageSpec.setSpecName("重启");
                    terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
                    terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
                }
            }

        }
    }

    /**
     * Deletes an unposted product. An unknown ID or a posted product throws before anything
     * changes. Each linked characteristic is deleted, then the product row; then a Kafka message
     * with variable "-1" is sent and the Redis entry removed, each failure there only logged. A
     * BaseException raised inside the delete block is caught and ignored, and the loaded entity is
     * returned either way.
     */
    @Override
    @Transactional
    public ResourceSpec deleteResourceSpec(Long specId) {

        if(StringUtils.isEmpty(specId)){
            throw new BaseException("web端传入的规格ID为空");
        }

        ResourceSpec resourceSpec = resourceSpecRepository.findResourceSpecBySpecId(specId);
        if(resourceSpec == null){
            throw new BaseException("产品信息不存在");
        }else{
            // compareTo gives zero only when the stored status equals the posted constant; a null
            // stored status throws here.
            if(resourceSpec.getProductStatus().compareTo(ResourceConsts.PRODUCT_STATUS_POSTED) == 0){
                throw new BaseException("产品已发布，不能删除");
            }
        }

        if(StringUtils.isEmpty(resourceSpec)){
            throw new BaseException("数据库查找的规格实体为空");
        }
        // Characteristics are deleted through the links before the product row, while the links
        // can still be read from the loaded entity.
        resourceSpec.getBusinessSpecCharacteristicUses().forEach(item -> characteristicSpecService.deleteCharacteristicSpec(item.getCharSpecId()));
        try {
            resourceSpecRepository.delete(resourceSpec);
            String kafkaMessage = makeKAFKAMessage("0", "0", "-1");
            try {
                KafkaProducerConfig.sendForKafka(kafkaProducerServers, KAFKA_TOPIC, kafkaMessage);
            } catch (Exception e) {
                log.error("kafkaMessage写入kafka异常：" + e.getMessage() + "\n" + kafkaMessage);
            }
            try {
                redisCacheUtil.removeRedisCache("productKey_" + resourceSpec.getProductKey());
            }catch (Exception e){
                log.error("删除产品缓存异常");
            }
        }catch (BaseException e){
        }
        return resourceSpec;
    }

    /**
     * Updates a product in place. Fields left null in the request keep their stored values, and
     * name and model are trimmed. Each incoming characteristic either updates a stored one (when
     * it has an ID) or is saved and linked as new. Values marked deleted are detached now, but
     * their rows are deleted only after the product is saved. The Redis entry is rewritten and
     * missing default events are added.
     */
    @Override
    @Transactional
    public ResourceSpec updateResourceSpec(ResourceSpec resourceSpec) {

        if(StringUtils.isEmpty(resourceSpec) || StringUtils.isEmpty(resourceSpec.getSpecId())){
            throw new BaseException("web端传入的资源规格实体为空");
        }
        // The uniqueness check runs on the request values with the product's own ID, so keeping
        // the current name or model passes while taking another product's fails.
        ResourceSpecDto resourceSpecDto = new ResourceSpecDto();
        resourceSpecDto.setSpecId(resourceSpec.getSpecId());
        resourceSpecDto.setSpecName(resourceSpec.getSpecName() == null ? null : resourceSpec.getSpecName().trim());
        resourceSpecDto.setDeviceModel(resourceSpec.getDeviceModel() == null ? null : resourceSpec.getDeviceModel().trim());
        checkResourceSpecNameOrDeviceModel(resourceSpecDto);

        // Each entry holds product ID, characteristic ID and value ID; the rows are deleted after
        // the product save, and deleteCharacteristicSpecValue uses only the value ID.
        List<Long[]> deleteCharacteristicSpecValueIds = new ArrayList<>();

        // The product is loaded without a null check, so the ID must refer to an existing product.
        ResourceSpec resourceSpecNew = resourceSpecRepository.findResourceSpecBySpecId(resourceSpec.getSpecId());

        resourceSpecNew.setSpecName(resourceSpec.getSpecName() == null ? resourceSpecNew.getSpecName():resourceSpec.getSpecName().trim());
        resourceSpecNew.setDeviceModel(resourceSpec.getDeviceModel() == null ? resourceSpecNew.getDeviceModel():resourceSpec.getDeviceModel().trim());
        resourceSpecNew.setDescription(resourceSpec.getDescription() == null ? resourceSpecNew.getDescription():resourceSpec.getDescription());
        resourceSpecNew.setDynamicRegistration(resourceSpec.getDynamicRegistration() == null ? resourceSpecNew.getDynamicRegistration():resourceSpec.getDynamicRegistration());
        resourceSpecNew.setPhysicalProtocol(resourceSpec.getPhysicalProtocol() == null ? resourceSpecNew.getPhysicalProtocol():resourceSpec.getPhysicalProtocol());
        resourceSpecNew.setVendorPartyId(resourceSpec.getVendorPartyId() == null ? resourceSpecNew.getVendorPartyId():resourceSpec.getVendorPartyId());
        // The vendor is resolved again from the final vendor ID on every update, so vendor name
        // and code follow the stored ID even when the request omits it.
        CharacteristicSpecValue vendorValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpecNew.getVendorPartyId());
        resourceSpecNew.setVendorName(vendorValue.getDisplayValue());
        resourceSpecNew.setVendorCode(vendorValue.getCode());
        resourceSpecNew.setEncryption(resourceSpec.getEncryption() == null ? resourceSpecNew.getEncryption():resourceSpec.getEncryption());
        resourceSpecNew.setDataExchangeProtocol(resourceSpec.getDataExchangeProtocol() == null ? resourceSpecNew.getDataExchangeProtocol():resourceSpec.getDataExchangeProtocol());
        resourceSpecNew.setResourceSpecType(resourceSpec.getResourceSpecType() == null ? resourceSpecNew.getResourceSpecType():resourceSpec.getResourceSpecType());
        resourceSpecNew.setAuthType(resourceSpec.getAuthType() == null ? resourceSpecNew.getAuthType():resourceSpec.getAuthType());

        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = resourceSpecNew.getBusinessSpecCharacteristicUses();
        // The request's characteristic list must not be null; an empty list changes no
        // characteristics.
        List<CharacteristicSpec> characteristicSpecs = resourceSpec.getCharacteristicSpecs();
        for(int i = 0 ; i<characteristicSpecs.size() ; i++){
            // An incoming characteristic whose ID no longer resolves is skipped; for a stored one
            // only range, unit and name are copied before its values are handled.
            if(!StringUtils.isEmpty(characteristicSpecs.get(i).getCharSpecId())){
                CharacteristicSpec characteristicSpec = characteristicSpecService.acquireCharacteristicSpec(characteristicSpecs.get(i).getCharSpecId());
                if(characteristicSpec == null){
                    continue;
                }else{
                    characteristicSpec.setValueFrom(characteristicSpecs.get(i).getValueFrom());
                    characteristicSpec.setValueTo(characteristicSpecs.get(i).getValueTo());
                    characteristicSpec.setUnit(characteristicSpecs.get(i).getUnit());
                    characteristicSpec.setCharSpecName(characteristicSpecs.get(i).getCharSpecName());
                    List<CharacteristicSpecValue> characteristicSpecValues = characteristicSpec.getCharacteristicSpecValues();
                    List<CharacteristicSpecValue> inputCharacteristicSpecValues = characteristicSpecs.get(i).getCharacteristicSpecValues();
                    // Input values are walked from last to first and paired with stored values by
                    // position, so removing the stored value at position j never shifts positions
                    // still to be visited. Example: stored [a, b, c], input statuses [1, 0, 1]: j
                    // = 2 updates c, j = 1 removes b leaving [a, c], j = 0 updates a. Positions
                    // must line up and the input must not be longer than the stored list.
                    for(int j = inputCharacteristicSpecValues.size() - 1; j >= 0; j--){
                        CharacteristicSpecValue characteristicSpecValue = characteristicSpecValues.get(j);
                        CharacteristicSpecValue inputCharacteristicSpecValue = inputCharacteristicSpecValues.get(j);
                        // Data status "0" marks a value for deletion; any other status copies the
                        // value and its status onto the stored value.
                        if("0".equals(inputCharacteristicSpecValue.getDataStatus())){
                            Long[] idArr = new Long[3];
                            idArr[0] = resourceSpecNew.getSpecId();
                            idArr[1] = characteristicSpec.getCharSpecId();
                            idArr[2] = inputCharacteristicSpecValue.getCharSpecValueId();
                            characteristicSpecValues.remove(characteristicSpecValue);
                            deleteCharacteristicSpecValueIds.add(idArr);
                        }else{
                            characteristicSpecValue.setValue(inputCharacteristicSpecValue.getValue());
                            characteristicSpecValue.setDataStatus(inputCharacteristicSpecValue.getDataStatus());
                        }
                    }
                    characteristicSpec.setCharacteristicSpecValues(characteristicSpecValues);
                    characteristicSpecService.saveCharacteristicSpec(characteristicSpec);
                }
            }else{
                // A characteristic without an ID is saved as new and a link carrying its ID is
                // appended to the product's links.
                characteristicSpecService.saveCharacteristicSpec(characteristicSpecs.get(i));
                BusinessSpecCharacteristicUse businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
                businessSpecCharacteristicUse.setCharSpecId(characteristicSpecs.get(i).getCharSpecId());
                businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
            }
        }

        resourceSpecNew.setBusinessSpecCharacteristicUses(businessSpecCharacteristicUses);
        ResourceSpec savedResourceSpec = resourceSpecRepository.save(resourceSpecNew);
        try {
            ResourceSpecDto resourceSpecDtoJSON = new ResourceSpecDto();
            resourceSpecDtoJSON.setSpecId(savedResourceSpec.getSpecId());
            resourceSpecDtoJSON.setSpecName(savedResourceSpec.getSpecName());
            resourceSpecDtoJSON.setProductKey(savedResourceSpec.getProductKey());
            resourceSpecDtoJSON.setResourceSpecType(savedResourceSpec.getResourceSpecType());
            JSONObject msg = (JSONObject) JSONObject.toJSON(resourceSpecDtoJSON);
            redisCacheUtil.setValueByKey("productKey_" + resourceSpecNew.getProductKey(), msg.toString());
        } catch (Exception e) {
                log.error("产品信息写入productKey_*缓存 失败");
        }
        // Only the request entity's specId is used here, and only the defaults the product lacks
        // are added.
        setDefaultEventForProduct(resourceSpec);

        // Deferred value deletions run last, once the characteristic and product saves have been
        // made without those values in their lists.
        if(deleteCharacteristicSpecValueIds.size() != 0) {
            for (Long[] ids : deleteCharacteristicSpecValueIds) {
                deleteCharacteristicSpecValue(ids[0],ids[1],ids[2]);
            }
        }
        return savedResourceSpec;
    }

    /**
     * Builds the full detail view of a product: its fields, display labels for status and four
     * coded fields, its characteristics with unit names, and all its messages. A null ID throws
     * and an unknown one returns null. The Redis entry is refreshed on every call.
     */
    @Override
    public ResourceSpecDto findResourceSpecFullBySpecId(Long specId) {
        ResourceSpecDto resourceSpecDto = new ResourceSpecDto();
        if(StringUtils.isEmpty(specId)){
            throw new BaseException("web端传入的规格ID为空");
        }
        ResourceSpec resourceSpec = resourceSpecRepository.findResourceSpecBySpecId(specId);
        if(resourceSpec == null){
            return null;
        }
        resourceSpecDto.setSpecId(resourceSpec.getSpecId());
        resourceSpecDto.setSpecName(resourceSpec.getSpecName());
        resourceSpecDto.setCategoryId(resourceSpec.getCategoryId());
        resourceSpecDto.setCreateDate(resourceSpec.getCreateDate());
        // Keeps the first 19 characters of the creation date's string form; a shorter string form
        // would throw.
        resourceSpecDto.setCreateDateStr(resourceSpec.getCreateDate()==null?null:resourceSpec.getCreateDate().toString().substring(0, 19));
        resourceSpecDto.setDeviceModel(resourceSpec.getDeviceModel());
        resourceSpecDto.setProductKey(resourceSpec.getProductKey());
        resourceSpecDto.setResourceSpecType(resourceSpec.getResourceSpecType());
        resourceSpecDto.setDataExchangeProtocol(resourceSpec.getDataExchangeProtocol());
        resourceSpecDto.setDynamicRegistration(resourceSpec.getDynamicRegistration());
        resourceSpecDto.setDescription(resourceSpec.getDescription());
        resourceSpecDto.setVendorPartyId(resourceSpec.getVendorPartyId());
        resourceSpecDto.setVendorName(resourceSpec.getVendorName());
        resourceSpecDto.setPhysicalProtocol(resourceSpec.getPhysicalProtocol());
        resourceSpecDto.setEncryption(resourceSpec.getEncryption());
        resourceSpecDto.setIndustryId(resourceSpec.getIndustryId());
        resourceSpecDto.setIndustryName(resourceSpec.getIndustryName());
        resourceSpecDto.setProductStatus(resourceSpec.getProductStatus());
        resourceSpecDto.setIconUrl(resourceSpec.getIconUrl());

        resourceSpecDto.setAuthType(resourceSpec.getAuthType());

        // Status 0 shows the unposted label and 1 the posted label; null maps to -1 and, like any
        // other value, shows the abnormal-status label.
        switch(resourceSpec.getProductStatus() == null ? -1:resourceSpec.getProductStatus().intValue()){
            case 0: resourceSpecDto.setProductStatusDisplay("未发布"); break;
            case 1: resourceSpecDto.setProductStatusDisplay("已发布"); break;
            default : resourceSpecDto.setProductStatusDisplay("状态异常"); break;
        }

        // Encryption, physical protocol, type and data exchange protocol each hold a
        // characteristic spec value ID; an ID that does not resolve leaves its display label
        // unset.
        CharacteristicSpecValue chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getEncryption());
        if(chaSpecValue != null){
            resourceSpecDto.setEncryptionDisplay(chaSpecValue.getDisplayValue());
        }

        chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getPhysicalProtocol());
        if(chaSpecValue != null){
            resourceSpecDto.setPhysicalProtocolDisplay(chaSpecValue.getDisplayValue());
        }

        chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getResourceSpecType());
        if(chaSpecValue != null){
            resourceSpecDto.setResourceSpecTypeDisplay(chaSpecValue.getDisplayValue());
        }

        chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getDataExchangeProtocol());
        if(chaSpecValue != null){
            resourceSpecDto.setDataExchangeProtocolDisplay(chaSpecValue.getDisplayValue());
        }

        // authType is text; it is parsed and looked up only when CommonUtils.isInteger accepts it,
        // so a non-numeric value leaves the label unset instead of failing the parse.
        chaSpecValue = CommonUtils.isInteger(resourceSpec.getAuthType()) ? characteristicSpecValueService.acquireCharacteristicSpecValue( Long.parseLong(resourceSpec.getAuthType())) : null;
        if(chaSpecValue != null){
            resourceSpecDto.setAuthTypeDisplay(chaSpecValue.getDisplayValue());
        }

        if(!StringUtils.isEmpty(resourceSpec)){
            CharacteristicSpec characteristicSpec = null;
            String unit = "";
            // Each linked characteristic is looked up and its unit code resolved to a display name
            // under the unit characteristic ID. A link whose characteristic is gone still adds a
            // null entry, keeping the list in link order.
            for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : resourceSpec.getBusinessSpecCharacteristicUses()){
                characteristicSpec = characteristicSpecService.acquireCharacteristicSpec(businessSpecCharacteristicUse.getCharSpecId());
                unit = characteristicSpec == null?"":characteristicSpec.getUnit();
                if(!StringUtils.isEmpty(unit)){
                    CharacteristicSpecValue characteristicSpecValueUnit = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_UNIT,characteristicSpec.getUnit());
                    if(characteristicSpecValueUnit != null){
                        characteristicSpec.setUnitName(characteristicSpecValueUnit.getDisplayValue());
                    }
                }
                resourceSpecDto.getCharacteristicSpecs().add(characteristicSpec);
            }
            // A null topic is passed with the product ID to collect the product's messages for the
            // detail view.
            List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByMessageTopicOrResoureSpecId(null,resourceSpec.getSpecId());
            resourceSpecDto.setTerminalMessageSpecs(terminalMessageSpecList);
        }
        //将产品信息写入redis和缓存
        try {
            ResourceSpecDto resourceSpecDtoJSON = new ResourceSpecDto();
            resourceSpecDtoJSON.setSpecId(resourceSpecDto.getSpecId());
            resourceSpecDtoJSON.setSpecName(resourceSpecDto.getSpecName());
            resourceSpecDtoJSON.setProductKey(resourceSpecDto.getProductKey());
            resourceSpecDtoJSON.setResourceSpecType(resourceSpecDto.getResourceSpecType());
            JSONObject msg = (JSONObject) JSONObject.toJSON(resourceSpecDtoJSON);
            redisCacheUtil.setValueByKey("productKey_" + resourceSpecDto.getProductKey(), msg.toString());
        }catch (Exception e){
            log.error("产品缓存异常");
        }
        return resourceSpecDto;
    }

    /**
     * Throws on a null ID and returns null for an unknown one; callers across this class test the
     * result for null themselves.
     */
    @Override
    public ResourceSpec findResourceSpecSimpleBySpecId(Long specId) {
        if(StringUtils.isEmpty(specId)){
            throw new BaseException("web端传入的规格ID为空");
        }
        ResourceSpec resourceSpec = resourceSpecRepository.findResourceSpecBySpecId(specId);

        return resourceSpec;
    }

    /**
     * Lists ordinary products matching the name-or-ID filter, newest first. With paging info the
     * page number is used as Spring Data's zero-based index and the total match count is written
     * back into the PageInfo; without it every match is returned with no sort.
     */
    @Override
    @EnableReplicating
    public List<ResourceSpec> findResourceSpecAll(String specName, PageInfo page) {
        Specification<ResourceSpec> specification= getResourceSpecSpecification(specName);
        Sort sort = new Sort(Sort.Direction.DESC, new String[]{"createDate"});
        Pageable pageable = null;
        if(page != null) {
            pageable = new PageRequest(page.getPageNumber(),page.getPageSize(),sort);
            Page<ResourceSpec> resourceSpecPage = resourceSpecRepository.findAll(specification, pageable);
            page.setTotalNumber(resourceSpecPage.getTotalElements());
            return resourceSpecPage.getContent();
        }else {
            return resourceSpecRepository.findAll(specification);
        }
    }

    /**
     * Builds the filter shared by the product listings and the count. Numeric text matches a
     * product with that ID or a name containing it; other text matches names containing it; empty
     * text adds no condition. Example: "12" matches product 12 and a product named "Model 120".
     * Templates are always excluded by requiring isTemplate "0".
     */
    private Specification<ResourceSpec> getResourceSpecSpecification(String specName) {
        Specification<ResourceSpec> specification = new Specification<ResourceSpec>() {
            @Override
            public Predicate toPredicate(Root<ResourceSpec> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<Predicate>();
                if (!StringUtils.isEmpty(specName)) {
                    if (CommonUtils.isInteger(specName)) {
                        list.add(criteriaBuilder.or(criteriaBuilder.equal(root.get("specId"),Long.parseLong(specName)),criteriaBuilder.like(root.get("specName"),"%" + specName.trim() + "%")));
                    }else {
                        list.add(criteriaBuilder.like(root.get("specName"), "%" + specName.trim() + "%"));
                    }
                }
                list.add(criteriaBuilder.equal(root.get("isTemplate"), "0"));
                Predicate[] p = new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };
        return specification;
    }

    /**
     * Same filter as the paged variant, returning every match sorted by creation date, newest
     * first.
     */
    @Override
    @EnableReplicating
    public List<ResourceSpec> findResourceSpecAll(String specName){
        Specification<ResourceSpec> specification= getResourceSpecSpecification(specName);
        Sort sort = new Sort(Sort.Direction.DESC, new String[]{"createDate"});
        List<ResourceSpec> resourceSpecList = resourceSpecRepository.findAll(specification, sort);
        return resourceSpecList;
    }


    /**
     * Only the value ID is used; the product and characteristic IDs travel with it from the update
     * bookkeeping.
     */
    private void deleteCharacteristicSpecValue(Long specId, Long charSpecId, Long characteristicSpecValueId) {

        characteristicSpecValueService.deleteCharacteristicSpecValue(characteristicSpecValueId);
    }

    /**
     * Removes one characteristic from a product: the product's links to it are dropped and the
     * business spec saved, then the product's messages whose topic is the characteristic code plus
     * "Event" or "Command" are deleted, and finally the characteristic itself. Example: code
     * "temp" removes messages with topics "tempEvent" and "tempCommand". Null IDs, an unknown
     * product or a null link result throw.
     */
    @Override
    public void deleteBusinessSpecCharacteristicUse(Long specId, Long charSpecId) {
        if(StringUtils.isEmpty(specId)){
            throw new BaseException("web端传入的规格ID为空");
        }
        if(StringUtils.isEmpty(charSpecId)){
            throw new BaseException("web端传入的规格属性ID为空");
        }

        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(specId);
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }

        BusinessSpec businessSpec = businessSpecService.acquireBusinessSpec(resourceSpec.getSpecId());
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = businessSpec.getBusinessSpecCharacteristicUses();

        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUse(specId, charSpecId);
        if(businessSpecCharacteristicUses==null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("属性"));
        }else{
            // Links are removed through the iterator so the list can shrink while it is walked;
            // each link is compared by link ID against every link found for the product and
            // characteristic.
            Iterator<BusinessSpecCharacteristicUse> iterator = businessSpecCharacteristicUseList.listIterator();
            while(iterator.hasNext()){
                BusinessSpecCharacteristicUse businessSpecCharacteristicUse = iterator.next();
                for(BusinessSpecCharacteristicUse foundBusinessSpecCharacteristicUse:businessSpecCharacteristicUses){
                    if(businessSpecCharacteristicUse.getSpecCharUseId().equals(foundBusinessSpecCharacteristicUse.getSpecCharUseId())){
                        iterator.remove();
                    }
                }
            }
            businessSpec.setBusinessSpecCharacteristicUses(businessSpecCharacteristicUseList);
            businessSpecService.saveBusinessSpec(businessSpec);

            // 删除属性后需删除规格属性和与之有关的事件
            CharacteristicSpec characteristicSpec = characteristicSpecService.acquireCharacteristicSpec(charSpecId);
            // The characteristic was read before deletion because its code is needed to build the
            // message topics.
            List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByMessageTopicOrResoureSpecId(characteristicSpec.getCharSpecCode()+"Event", specId);
            terminalMessageSpecList.addAll(terminalMessageSpecService.findByMessageTopicOrResoureSpecId(characteristicSpec.getCharSpecCode()+"Command", specId));
            for(TerminalMessageSpec terminalMessageSpec:terminalMessageSpecList){
                terminalMessageSpecService.deleteTerminalMessageSpec(terminalMessageSpec);
            }
            characteristicSpecService.deleteCharacteristicSpec(charSpecId);

        }
    }

    /**
     * Lists every ordinary product with name, creation date, physical protocol label, status label
     * and count of terminals whose data status is 1, newest first. The left joins and group by on
     * product ID give one row per product, with count zero when it has no terminals. createDateStr
     * reads the same column as createDate, mapped as text. An optional filter matches the ID or a
     * name containing the text.
     */
    @Override
    @EnableReplicating
    public List<ResourceSpecDto> findResourceSpecNotPage(String specName) {
        StringBuilder sqlValue = new StringBuilder("select rs.SPEC_ID specId,s.SPEC_NAME specName,rs.DEVICE_MODEL deviceModel,rs.PRODUCT_KEY productKey,rs.PHYSICAL_PROTOCOL physicalProtocol,  pv.DISPLAY_VALUE  physicalProtocolDisplay,s.CREATE_DATE createDate,s.CREATE_DATE createDateStr,rs.PRODUCT_STATUS productStatus, CASE rs.PRODUCT_STATUS WHEN '1' THEN '已发布' ELSE '未发布' END productStatusDisplay,count(t.RESOURCE_ID) terminalCount ");
        StringBuilder sqlFrom =new StringBuilder("from res_resource_spec rs left join cb_spec s on rs.SPEC_ID = s.SPEC_ID left join rb_cha_spec_val pv on rs.PHYSICAL_PROTOCOL = pv.CHA_SPEC_VAL_ID left join res_terminal t on rs.SPEC_ID = t.SPEC_ID and t.DATA_STATUS = 1 ");
        StringBuilder sqlParam = new StringBuilder(" where 1=1 and rs.IS_TEMPLATE <> '1' ");
        if(!StringUtils.isEmpty(specName)){
            sqlParam.append("and  ( rs.SPEC_ID = :specIdOrName or s.spec_name like :specNameLike) ");
        }
        sqlParam.append("group by rs.SPEC_ID order by s.CREATE_DATE desc ");
        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        // Binds the two named parameters only when the filter was appended; the helper tests the
        // same condition, so placeholders and bindings stay in step.
        setSpecIdOrNameParameters(query, specName);
        // Each scalar alias must match a ResourceSpecDto property for the alias-to-bean
        // transformer to fill it; the declared types decide how each column is read.
        query.unwrap(SQLQuery.class).addScalar("specId", StandardBasicTypes.LONG).addScalar("specName", StandardBasicTypes.STRING)
              .addScalar("deviceModel", StandardBasicTypes.STRING).addScalar("productKey", StandardBasicTypes.STRING).addScalar("physicalProtocol", StandardBasicTypes.LONG)
              .addScalar("physicalProtocolDisplay", StandardBasicTypes.STRING).addScalar("createDate", StandardBasicTypes.TIMESTAMP).addScalar("createDateStr",StandardBasicTypes.STRING)
              .addScalar("productStatus",StandardBasicTypes.LONG).addScalar("productStatusDisplay",StandardBasicTypes.STRING).addScalar("terminalCount",StandardBasicTypes.INTEGER)
              .setResultTransformer(Transformers.aliasToBean(ResourceSpecDto.class));
        // An empty result is returned as null, not as an empty list, so callers must check for
        // null.
        List<ResourceSpecDto> list  = query.getResultList();
        if(list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    @Override
    public List<ResourceSpec> findResourceSpecByProductKey(String productKey) {
        return resourceSpecRepository.findByProductKey(productKey);
    }

    /**
     * Creates or updates a characteristic for a product and links it. A request with a charSpecId
     * updates that characteristic, one without creates a new one. Values with data status "0" are
     * left out. After saving, the product's existing links for that charSpecId are removed and one
     * fresh link to the saved ID is appended. Example: updating characteristic 5 on product 9
     * drops the old link for 5 and adds a single new one.
     */
    @Override
    public CharacteristicSpec saveBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto) {

        if(characteristicSpecDto == null || StringUtils.isEmpty(characteristicSpecDto.getSpecId())){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("必要参数"));
        }

        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(characteristicSpecDto.getSpecId());
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }

        CharacteristicSpec characteristicSpec = new CharacteristicSpec();
        characteristicSpec.setCharSpecId(characteristicSpecDto.getCharSpecId());
        characteristicSpec.setCharSpecName(characteristicSpecDto.getCharSpecName());
        characteristicSpec.setCharSpecCode(characteristicSpecDto.getCharSpecCode());
        characteristicSpec.setValueType(characteristicSpecDto.getValueType());
        characteristicSpec.setDescription(characteristicSpecDto.getDescription());
        characteristicSpec.setValueFrom(characteristicSpecDto.getValueFrom());
        characteristicSpec.setValueTo(characteristicSpecDto.getValueTo());
        characteristicSpec.setUnit(characteristicSpecDto.getUnit());

        characteristicSpec.setIsCustomized(characteristicSpecDto.getIsCustomized());
        characteristicSpec.setRangeInterval(characteristicSpecDto.getRangeInterval());
        characteristicSpec.setMaxCardinality(characteristicSpecDto.getMaxCardinality());
        characteristicSpec.setMinCardinality(characteristicSpecDto.getMinCardinality());
        List<CharacteristicSpecValue> characteristicSpecValues = characteristicSpecDto.getCharacteristicSpecValues();
        List<CharacteristicSpecValue> characteristicSpecValuesNew = new ArrayList<CharacteristicSpecValue>();
        // 跳过标记为删除的属性值
        for(CharacteristicSpecValue charSpecValue:characteristicSpecValues){
            if(!"0".equals(charSpecValue.getDataStatus())){
                characteristicSpecValuesNew.add(charSpecValue);
            }
        }
        characteristicSpec.setCharacteristicSpecValues(characteristicSpecValuesNew);

        CharacteristicSpec savedCharacteristicSpec = characteristicSpecService.saveCharacteristicSpec(characteristicSpec);
        // The saved characteristic is set as owner on every incoming value, including the ones
        // left out of the save.
        if(characteristicSpecValues != null) {
            for (CharacteristicSpecValue characteristicSpecValue :characteristicSpecValues) {
                characteristicSpecValue.setCharacteristicSpec(savedCharacteristicSpec);
            }
        }

        //保存到规格属性关系表
        BusinessSpecCharacteristicUse businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
        businessSpecCharacteristicUse.setCharSpecId(savedCharacteristicSpec.getCharSpecId());
        // The loop below needs a non-null list from this lookup; matching links are removed from
        // the product's list by link ID.
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUse(characteristicSpecDto.getSpecId(),characteristicSpecDto.getCharSpecId());
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = resourceSpec.getBusinessSpecCharacteristicUses();
        for(BusinessSpecCharacteristicUse foundBusinessSpecCharacteristicUse:businessSpecCharacteristicUses){
            for(Iterator<BusinessSpecCharacteristicUse> iterator = businessSpecCharacteristicUseList.iterator();iterator.hasNext();){
                if(iterator.next().getSpecCharUseId().compareTo(foundBusinessSpecCharacteristicUse.getSpecCharUseId()) == 0){
                    iterator.remove();
                }
            }
        }
        resourceSpec.getBusinessSpecCharacteristicUses().add(businessSpecCharacteristicUse);

        // Saving the product persists the changed link list.
        resourceSpecRepository.save(resourceSpec);

        return savedCharacteristicSpec;
    }

    /**
     * 创建默认事件和指令
     * @param characteristicSpecDto
     */
    private void saveDefaultTerminalMessageSpec(CharacteristicSpecDto characteristicSpecDto) {
        // Replaces the default event and command of a characteristic. When the characteristic
        // already exists, messages whose topic is its code plus "Event" or "Command" are deleted
        // first; then one event is always built and a command only when isCustomized is 1, and
        // each goes through saveTerminalMessageSpec with all its validations.
        List<TerminalMessageSpecDto> terminalMessageSpecDtoList = new ArrayList<>();
        if(characteristicSpecDto.getCharSpecId() != null){
            // 先删除该属性已有的事件和指令
            CharacteristicSpec characteristicSpec = characteristicSpecService.acquireCharacteristicSpec(characteristicSpecDto.getCharSpecId());
            List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByMessageTopicOrResoureSpecId(characteristicSpec.getCharSpecCode()+"Event", characteristicSpecDto.getSpecId());
            terminalMessageSpecList.addAll(terminalMessageSpecService.findByMessageTopicOrResoureSpecId(characteristicSpec.getCharSpecCode()+"Command", characteristicSpecDto.getSpecId()));
            for(TerminalMessageSpec terminalMessageSpec:terminalMessageSpecList){
                terminalMessageSpecService.deleteBySpecId(terminalMessageSpec.getSpecId());
            }
        }

        terminalMessageSpecDtoList.add(initDefaultEvent(characteristicSpecDto));

        if(characteristicSpecDto.getIsCustomized().longValue()==1L) {
            terminalMessageSpecDtoList.add(initDefaultCommand(characteristicSpecDto));
        }
        for(TerminalMessageSpecDto terminalMessageSpecDto:terminalMessageSpecDtoList){
            saveTerminalMessageSpec(terminalMessageSpecDto);
        }
    }

    /**
     * Builds a message DTO for a characteristic from a message's name and type: any type
     * containing "MESSAGE_TYPE_UP" gets topic and code of the characteristic code plus "Event",
     * any other type the code plus "Command". Example: code "temp" with type MESSAGE_TYPE_UP_ALARM
     * gives "tempEvent".
     */
    private TerminalMessageSpecDto generateMessageSpecDto(TerminalMessageSpec terminalMessageSpec, CharacteristicSpecDto characteristicSpecDto) {
        TerminalMessageSpecDto terminalMessageSpecDto = new TerminalMessageSpecDto();
        terminalMessageSpecDto.setSpecName(terminalMessageSpec.getSpecName());
        terminalMessageSpecDto.setResourceSpecId(characteristicSpecDto.getSpecId());
        if(terminalMessageSpec.getMessageSpecType().contains("MESSAGE_TYPE_UP")){
            terminalMessageSpecDto.setMessageTopic(characteristicSpecDto.getCharSpecCode()+"Event");
            terminalMessageSpecDto.setMessageCode(characteristicSpecDto.getCharSpecCode()+"Event");
        }else{
            terminalMessageSpecDto.setMessageTopic(characteristicSpecDto.getCharSpecCode()+"Command");
            terminalMessageSpecDto.setMessageCode(characteristicSpecDto.getCharSpecCode()+"Command");
        }
        terminalMessageSpecDto.setMessageSpecType(terminalMessageSpec.getMessageSpecType());
        return terminalMessageSpecDto;
    }

    /**
     * 默认生成一条上报事件
     * @return
     */
    private TerminalMessageSpecDto initDefaultEvent(CharacteristicSpecDto characteristicSpecDto){
        // Topic and code are both the characteristic code plus "Event", and the name gets an event
        // suffix; example: code "temp" gives "tempEvent" with type MESSAGE_TYPE_UP_INFO.
        TerminalMessageSpecDto terminalMessageSpecDto = new TerminalMessageSpecDto();
        terminalMessageSpecDto.setSpecName(characteristicSpecDto.getCharSpecName()+"上报事件");
        terminalMessageSpecDto.setResourceSpecId(characteristicSpecDto.getSpecId());
        terminalMessageSpecDto.setMessageTopic(characteristicSpecDto.getCharSpecCode()+"Event");
        terminalMessageSpecDto.setMessageCode(characteristicSpecDto.getCharSpecCode()+"Event");
        terminalMessageSpecDto.setMessageSpecType("MESSAGE_TYPE_UP_INFO");
        return terminalMessageSpecDto;
    }

    /**
     * 默认生成一条下发指令
     * @return
     */
    private TerminalMessageSpecDto initDefaultCommand(CharacteristicSpecDto characteristicSpecDto){
        // Same scheme as the default event with "Command" and type MESSAGE_TYPE_DOWN_COMMAND;
        // example: code "temp" gives "tempCommand".
        TerminalMessageSpecDto terminalMessageSpecDto = new TerminalMessageSpecDto();
        terminalMessageSpecDto.setSpecName(characteristicSpecDto.getCharSpecName()+"下发指令");
        terminalMessageSpecDto.setResourceSpecId(characteristicSpecDto.getSpecId());
        terminalMessageSpecDto.setMessageTopic(characteristicSpecDto.getCharSpecCode()+"Command");
        terminalMessageSpecDto.setMessageCode(characteristicSpecDto.getCharSpecCode()+"Command");
        terminalMessageSpecDto.setMessageSpecType("MESSAGE_TYPE_DOWN_COMMAND");
        return terminalMessageSpecDto;
    }

    /**
     * Requires a charSpecId so the shared save takes its update path instead of creating a new
     * characteristic.
     */
    @Override
    public CharacteristicSpec updateBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto) {
        if(StringUtils.isEmpty(characteristicSpecDto.getCharSpecId())){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("属性ID"));
        }

        CharacteristicSpec characteristicSpec = saveBusinessSpecCharacteristicUse(characteristicSpecDto);
        return characteristicSpec;
    }

    /**
     * Lists the DTOs of every characteristic linked to a product, skipping links whose
     * characteristic no longer exists. The ID is validated through its string form, the product
     * must exist, and a null link list throws.
     */
    @Override
    public List<CharacteristicSpecDto> findBusinessSpecCharacteristicUseList(Long specId) {
        if(!CommonUtils.isInteger(specId+"")){
            throw new BaseException("参数不合法!");
        }
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(specId);
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }

        BusinessSpec businessSpec = businessSpecService.acquireBusinessSpec(specId);
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = businessSpec.getBusinessSpecCharacteristicUses();
        if(businessSpecCharacteristicUses == null){
            throw new BaseException("该产品暂无属性!");
        }
        List<CharacteristicSpecDto> characteristicSpecDtos = new ArrayList<>();
        for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUses){
            CharacteristicSpecDto characteristicSpecDto = findCharacteristicSpecDto(businessSpecCharacteristicUse.getCharSpecId());
            if(characteristicSpecDto != null) {
                characteristicSpecDtos.add(characteristicSpecDto);
            }
        }
        return characteristicSpecDtos;
    }

    /**
     * Same listing with a filter: when isCustomized is 1, characteristics whose own flag is 0 are
     * left out; any other filter value keeps all. Example: filter 1 drops a characteristic flagged
     * 0 and keeps one flagged 1. The filter and each listed characteristic's flag must be
     * non-null.
     */
    @Override
    public List<CharacteristicSpecDto> findBusinessSpecCharacteristicUseList(Long specId, Long isCustomized) {
        if(!CommonUtils.isInteger(specId+"")){
            throw new BaseException("参数不合法!");
        }
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(specId);
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }

        BusinessSpec businessSpec = businessSpecService.acquireBusinessSpec(specId);
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = businessSpec.getBusinessSpecCharacteristicUses();
        if(businessSpecCharacteristicUses == null){
            throw new BaseException("该产品暂无属性!");
        }
        List<CharacteristicSpecDto> characteristicSpecDtos = new ArrayList<>();
        for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUses){
            CharacteristicSpecDto characteristicSpecDto = findCharacteristicSpecDto(businessSpecCharacteristicUse.getCharSpecId());
            // isCustomized为1时不显示非自定义的属性
            if(characteristicSpecDto != null && !(isCustomized.longValue() == 1L && characteristicSpecDto.getIsCustomized().longValue() == 0L)) {
                characteristicSpecDtos.add(characteristicSpecDto);
            }
        }
        return characteristicSpecDtos;
    }

    /**
     * Builds a characteristic DTO with value type and unit display labels and a definition text;
     * returns null for an unknown ID and throws for a null one. The DTO is given the entity's
     * value list itself.
     */
    @Override
    public CharacteristicSpecDto findCharacteristicSpecDto(Long charSpecId) {

        if(charSpecId == null){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("属性ID"));
        }

        CharacteristicSpec characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(charSpecId);
        CharacteristicSpecDto characteristicSpecDto = null;
        if(characteristicSpec != null){
            characteristicSpecDto = new CharacteristicSpecDto();

            CharacteristicSpecValue characteristicSpecValue = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_VALUETYPE, characteristicSpec.getValueType());
            characteristicSpecDto.setValueTypeDisplay(characteristicSpecValue == null? null: characteristicSpecValue.getDisplayValue());
            characteristicSpecDto.setCharSpecName(characteristicSpec.getCharSpecName());
            characteristicSpecDto.setCharSpecId(characteristicSpec.getCharSpecId());
            characteristicSpecDto.setIsCustomized(characteristicSpec.getIsCustomized());
            CharacteristicSpecValue characteristicSpecValueUnit = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_UNIT, characteristicSpec.getUnit());
            if(characteristicSpecValueUnit != null){
                characteristicSpecDto.setUnitName(characteristicSpecValueUnit.getDisplayValue());
            }
            characteristicSpecDto.setUnit(characteristicSpec.getUnit());
            characteristicSpecDto.setCharSpecCode(characteristicSpec.getCharSpecCode());
            characteristicSpecDto.setValueType(characteristicSpec.getValueType());
            characteristicSpecDto.setValueFrom(characteristicSpec.getValueFrom());
            characteristicSpecDto.setValueTo(characteristicSpec.getValueTo());
            characteristicSpecDto.setCharacteristicSpecValues(characteristicSpec.getCharacteristicSpecValues());
            characteristicSpecDto.setRangeInterval(characteristicSpec.getRangeInterval());
            characteristicSpecDto.setDescription(characteristicSpec.getDescription());
            characteristicSpecDto.setIsCustomized(characteristicSpec.getIsCustomized());
            // 拼接属性的定义描述
            String dataDefinition = concatenateDefinition(characteristicSpecDto);
            characteristicSpecDto.setDefinition(dataDefinition);
        }
        return characteristicSpecDto;
    }
    // 描述规则：
    // 数字、单精度浮点型、双精度浮点型：取值范围：最小值～最大值
    // 枚举型：枚举值：显示名-值
    // 布尔型：布尔值：显示名-值
    // 数组型、日期型、文本型：无定义显示
    private String concatenateDefinition(CharacteristicSpecDto characteristicSpec) {
        // Works from the value type display label, so it must run after that label is set; a null
        // label gives "". Example: range 0 to 100 gives "取值范围：0~100"; enum values (on, 1) and
        // (off, 0) give "枚举值：on-1;off-0;". A type outside both keyword lists still lists its
        // values, with no prefix.
        String result = "";
        StringBuffer stringBuffer = new StringBuffer();
        List<CharacteristicSpecValue> characteristicSpecValueList = characteristicSpec.getCharacteristicSpecValues();
        String valueType = characteristicSpec.getValueTypeDisplay();
        if(valueType!= null && !(valueType.contains("数组") || valueType.contains("日期") || valueType.contains("文本")) ) {
            if (valueType.contains("数字") || valueType.contains("单精度浮点型") || valueType.contains("双精度浮点型")) {
                result=stringBuffer.append("取值范围：").append(characteristicSpec.getValueFrom()).append("~").append(characteristicSpec.getValueTo()).toString();
                return result;
            } else if (valueType.contains("枚举型")) {
                stringBuffer.append("枚举值：");
            } else if (valueType.contains("布尔型")) {
                stringBuffer.append("布尔值：");
            }
            for (CharacteristicSpecValue characteristicSpecValue : characteristicSpecValueList) {
                stringBuffer.append(characteristicSpecValue.getDisplayValue()).append("-").append(characteristicSpecValue.getValue()).append(";");
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Creates or updates an event or command of a product, updating when the DTO carries specId.
     * Checks: product exists; code, topic and type present; a referenced reply event exists; topic
     * exactly two letters or digits; code letters or digits; topic and code unique within the
     * product. It then saves the message with its parameter characteristics, replacing old ones on
     * update, links a command to its reply event, and returns the DTO with the saved ID.
     */
    @Override
    public TerminalMessageSpecDto saveTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {

        if(terminalMessageSpecDto == null || StringUtils.isEmpty(terminalMessageSpecDto.getResourceSpecId())){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("产品ID"));
        }
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(terminalMessageSpecDto.getResourceSpecId());
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }
        String messageCode = terminalMessageSpecDto.getMessageCode();
        if(StringUtils.isEmpty(messageCode)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("标识符"));
        }
        String messageTopic = terminalMessageSpecDto.getMessageTopic();
        if(StringUtils.isEmpty(messageTopic)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("TOPIC"));
        }
        if(StringUtils.isEmpty(terminalMessageSpecDto.getMessageSpecType())){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("消息类型"));
        }

        // A given event ID must resolve; the event entity is kept so it can be returned in the
        // DTO.
        TerminalMessageSpec terminalevent=null;
        if(!StringUtils.isEmpty(terminalMessageSpecDto.getEventId())){
            terminalevent=terminalMessageSpecService.findTerminalMessageSpecById(terminalMessageSpecDto.getEventId());
            if(terminalevent==null){
                throw new BaseException(ExceptionMsgConsts.paramNotExist("事件"));
            }
        }
        // Example: topic "A1" passes, "A" or "ABC" fails on length, and "A-" fails on characters.
        if(!CommonUtils.isLetterOrDigit(messageTopic) || messageTopic!=null &&messageTopic.length()!=2) {
            throw new BaseException(ExceptionMsgConsts.illegalParam("TOPIC,只能是两位英文字母或数字"));
        }else if(!CommonUtils.isLetterOrDigit(messageCode)){
            throw new BaseException(ExceptionMsgConsts.illegalParam("标识符,只能是英文字母或数字"));
        }else if(CommonUtils.isLetterOrDigit(messageTopic) && messageTopic!=null && messageTopic.length()==2){
        // The message's own specId is passed so an update does not collide with its current topic
        // and code.
        checkMessageCode(terminalMessageSpecDto.getMessageCode(),terminalMessageSpecDto.getResourceSpecId(),terminalMessageSpecDto.getSpecId());
        checkMessageTopic(terminalMessageSpecDto.getMessageTopic(),terminalMessageSpecDto.getResourceSpecId(),terminalMessageSpecDto.getSpecId());
        TerminalMessageSpec terminalMessageSpec = new TerminalMessageSpec();
        terminalMessageSpec.setSpecId(terminalMessageSpecDto.getSpecId());
        terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
        terminalMessageSpec.setUpSpecId(terminalMessageSpecDto.getUpSpecId());
        terminalMessageSpec.setMessageTopic(terminalMessageSpecDto.getMessageTopic());
        terminalMessageSpec.setMessageSpecType(terminalMessageSpecDto.getMessageSpecType());

        // 未指定上级规格时，取该消息类型的基础规格
        if(terminalMessageSpecDto.getUpSpecId() ==null && terminalMessageSpecDto.getMessageSpecType() != null) {
            if (terminalMessageSpecDto.getMessageSpecType().equals("MESSAGE_TYPE_DOWN_COMMAND")){
                List<TerminalMessageSpec> baseMessageSpecList = terminalMessageSpecService.findBaseMessageSpecByMessageSpecType("MESSAGE_TYPE_DOWN_COMMAND");
                // The first base spec of the type becomes the parent; an empty list throws. Only
                // these four types get a default parent; any other type keeps a null upSpecId.
                terminalMessageSpec.setUpSpecId(baseMessageSpecList.get(0).getSpecId());
            }
            if (terminalMessageSpecDto.getMessageSpecType().equals("MESSAGE_TYPE_UP_INFO")){
                List<TerminalMessageSpec> baseMessageSpecList = terminalMessageSpecService.findBaseMessageSpecByMessageSpecType("MESSAGE_TYPE_UP_INFO");
                terminalMessageSpec.setUpSpecId(baseMessageSpecList.get(0).getSpecId());
            }
            if (terminalMessageSpecDto.getMessageSpecType().equals("MESSAGE_TYPE_UP_ALARM")){
                List<TerminalMessageSpec> baseMessageSpecList = terminalMessageSpecService.findBaseMessageSpecByMessageSpecType("MESSAGE_TYPE_UP_ALARM");
                terminalMessageSpec.setUpSpecId(baseMessageSpecList.get(0).getSpecId());
            }
            if (terminalMessageSpecDto.getMessageSpecType().equals("MESSAGE_TYPE_UP_FAULT")){
                List<TerminalMessageSpec> baseMessageSpecList = terminalMessageSpecService.findBaseMessageSpecByMessageSpecType("MESSAGE_TYPE_UP_FAULT");
                terminalMessageSpec.setUpSpecId(baseMessageSpecList.get(0).getSpecId());
            }
        }


        terminalMessageSpec.setSpecName(terminalMessageSpecDto.getSpecName());
        terminalMessageSpec.setMessageProcessMetaId(terminalMessageSpecDto.getMessageProcessMetaId());
        terminalMessageSpec.setDescription(terminalMessageSpecDto.getDescription());
        //添加messageCode
        terminalMessageSpec.setMessageCode(terminalMessageSpecDto.getMessageCode());

        // Command input parameters are saved first, then event output parameters appended, each
        // tagged with its catalog ID; findTerminalMessageSpecDto and the parameter lookups later
        // split them by that ID.
        List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();
        if(terminalMessageSpecDto.getCommandInputParams()!=null){
            characteristicSpecs = setCharacteristicSpecForMessageSpec(terminalMessageSpecDto.getCommandInputParams(), characteristicSpecs, ResourceConsts.CATALOG_ID_COMMAND_INPUT_PARAM);
        }
        if(terminalMessageSpecDto.getEventOutputParams()!=null){
            characteristicSpecs = setCharacteristicSpecForMessageSpec(terminalMessageSpecDto.getEventOutputParams(), characteristicSpecs, ResourceConsts.CATALOG_ID_EVENT_OUTPUT_PARAM);
        }

        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<>();
        // On update, each old link of the message is removed from the product through
        // deleteBusinessSpecCharacteristicUse, whose exceptions are ignored, and its
        // characteristic deleted when no product link remains. The list read here is also the
        // starting list that the new links are appended to below.
        if(terminalMessageSpecDto.getSpecId()!=null){
            businessSpecCharacteristicUses = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(terminalMessageSpec.getSpecId());
            if(businessSpecCharacteristicUses != null && businessSpecCharacteristicUses.size() > 0){
                for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUses){
                    try {
                        deleteBusinessSpecCharacteristicUse(terminalMessageSpec.getResourceSpecId(), businessSpecCharacteristicUse.getCharSpecId());
                    }catch (Exception e){
                    }

                    // A null result means no product link remains for that characteristic.
                    if(businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUse(terminalMessageSpec.getResourceSpecId(), businessSpecCharacteristicUse.getCharSpecId()) == null){
                        characteristicSpecService.deleteCharacteristicSpec(businessSpecCharacteristicUse.getCharSpecId());
                    }
                }
            }
        }

        //保存指令或事件使用的属性
        for(CharacteristicSpec charSpec:characteristicSpecs) {
            // One link per saved parameter characteristic; each characteristic is saved again
            // before the link list is stored.
            BusinessSpecCharacteristicUse businessSpecCharacteristicUse = null;
            businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
            businessSpecCharacteristicUse.setCharSpecId(charSpec.getCharSpecId());
            businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
            characteristicSpecService.saveCharacteristicSpec(charSpec);
        }
        // The entity's own link list is emptied and refilled, so it must be non-null even for a
        // freshly built message.
        terminalMessageSpec.getBusinessSpecCharacteristicUses().clear();
        terminalMessageSpec.getBusinessSpecCharacteristicUses().addAll(businessSpecCharacteristicUses);
        terminalMessageSpec = terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);

        //存储指令相关联的事件
        if(terminalMessageSpecDto.getEventId() != null){
            // For a command with a reply event, an existing reply link for its ID is retargeted,
            // otherwise a new link from the saved command ID to the event is created.
            CommReplyEvent commReplyEvent = commReplyEventService.findByCommandId(terminalMessageSpecDto.getSpecId());
            if(commReplyEvent != null) {
                commReplyEvent.setEventId(terminalMessageSpecDto.getEventId());
            }else{
                commReplyEvent = new CommReplyEvent();
                commReplyEvent.setCommandId(terminalMessageSpec.getSpecId());
                commReplyEvent.setEventId(terminalMessageSpecDto.getEventId());
            }
            commReplyEventService.saveCommReplyEvent(commReplyEvent);
        }

        // The DTO is returned with the saved ID, plus the reply event entity when one was given.
        terminalMessageSpecDto.setSpecId(terminalMessageSpec.getSpecId());
        if(terminalevent!=null)
            terminalMessageSpecDto.setTerminalevent(terminalevent);
        }
        return terminalMessageSpecDto;
    }

    /**
     * Validates a topic and checks it is free within the product. Only ASCII letters and digits
     * are accepted. With a specId the message itself is excluded. Example: topic "A1" held by
     * message 30 of product 9 passes for (9, 30) and throws a duplicate error for (9, null).
     */
    @Override
    public void checkMessageTopic(String messageTopic, Long resourceSpecId, Long specId) {

        if(StringUtils.isEmpty(messageTopic)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("topic"));
        }
        String regex="^[a-z0-9A-Z]+$";
        if(!messageTopic.matches(regex)){
            throw new BaseException("messageTopic应当只包含大小写和数字");
        }
        if(StringUtils.isEmpty(resourceSpecId)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("产品ID"));
        }

        TerminalMessageSpec terminalMessageSpec = null;
        if(specId != null){
            terminalMessageSpec = terminalMessageSpecService.findByMessageTopicAndResourceSpecIdAndSpecIdNot(messageTopic, resourceSpecId, specId);
        }else{
            terminalMessageSpec = terminalMessageSpecService.findByMessageTopicAndResoureSpecId(messageTopic, resourceSpecId);
        }
        if(terminalMessageSpec == null){
            return;
        }else{
            throw new BaseException(ExceptionMsgConsts.duplicateParam("topic"));
        }
    }

    /**
     * Same validation and per-product uniqueness for a message code; with a specId the message
     * itself is excluded, so an update can keep its code.
     */
    @Override
    public void checkMessageCode(String messageCode, Long resourceSpecId, Long specId) {

        if(StringUtils.isEmpty(messageCode)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("标识符"));
        }
        String regex="^[a-z0-9A-Z]+$";
        if(!messageCode.matches(regex)){
            throw new BaseException("messageCode应当只包含大小写和数字");
        }
        if(StringUtils.isEmpty(resourceSpecId)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("产品ID"));
        }

        TerminalMessageSpec terminalMessageSpec = null;
        if(specId != null){
            terminalMessageSpec = terminalMessageSpecService.findByMessageCodeAndResourceSpecIdAndSpecIdNot(messageCode, resourceSpecId, specId);
        }else{
            terminalMessageSpec = terminalMessageSpecService.findByMessageCodeAndResourceSpecId(messageCode, resourceSpecId);
        }
        if(terminalMessageSpec == null){
            return;
        }else{
            throw new BaseException(ExceptionMsgConsts.duplicateParam("标识符"));
        }
    }

    /**
     * Posts or unposts a product after checkParams confirms the requested status is valid and
     * differs from the stored one. Example: stored 0 and requested 1 saves 1; requested 1 while
     * stored 1 throws. Nothing else on the product changes.
     */
    @Override
    public void postProduct(ResourceSpecDto resourceSpecDto) {
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(resourceSpecDto.getSpecId());

        checkParams(resourceSpec, resourceSpecDto);
        resourceSpec.setProductStatus(resourceSpecDto.getProductStatus());
        updateProductStatus(resourceSpec);
    }

    @Override
    public ResourceCategory saveResourceCategory(ResourceCategory resourceCategory) {
        return resourceCategoryRepository.save(resourceCategory);
    }

    /**
     * New categories are active (data status "1"); a given parent must exist, otherwise the
     * category is a root without a parent ID.
     */
    @Override
    public ResourceCategory addResourceCategory(ResourceCategoryDto resourceCategoryDto) {
        ResourceCategory resourceCategory = new ResourceCategory();
        resourceCategory.setCategoryName(resourceCategoryDto.getCategoryName());
        resourceCategory.setDataStatus("1");
        Long upCategoryId= resourceCategoryDto.getUpCategoryId();
        if(upCategoryId != null){
            ResourceCategory upCategory = findCategoryById(resourceCategoryDto.getUpCategoryId());
            if(upCategory == null){
                throw new BaseException(ExceptionMsgConsts.paramNotExist("上级目录"));
            }
            resourceCategory.setUpCategoryId(upCategory.getId());
        }
        return saveResourceCategory(resourceCategory);
    }

    @Override
    public ResourceCategory findCategoryById(Long id) {
        return resourceCategoryRepository.findById(id);
    }

    /**
     * Soft-deletes a category and its whole subtree; an unknown ID throws.
     */
    @Override
    public void deleteCategory(Long categoryId) {
        ResourceCategory resourceCategory = findCategoryById(categoryId);
        if(resourceCategory == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品分类"));
        }
        deleteCategoryRecursion(resourceCategory);
    }

    /**
     * Depth first: children are marked with data status "0" before their parent. Children are read
     * without a status filter, so already-deleted ones are marked again.
     */
    private void deleteCategoryRecursion(ResourceCategory resourceCategory) {
        List<ResourceCategory> resourceCategoryList = resourceCategoryRepository.findByUpCategoryId(resourceCategory.getId());
        if(resourceCategoryList.size() > 0){
            for(ResourceCategory item:resourceCategoryList){
                deleteCategoryRecursion(item);
            }
        }
        resourceCategory.setDataStatus("0");
        resourceCategoryRepository.save(resourceCategory);
    }


    /**
     * Returns the active categories directly under the given ID, or the active root categories
     * when the ID is null.
     */
    @Override
    public List<ResourceCategory> findResourceSpecCategorys(ResourceCategoryDto resourceCategoryDto) {
        Long id = resourceCategoryDto.getId();
        Specification specification = new Specification() {
            @Override
            public Predicate toPredicate(Root root, CriteriaQuery criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<Predicate>();
                list.add(criteriaBuilder.equal(root.get("dataStatus"), "1"));
                if(id != null){
                    list.add(criteriaBuilder.equal(root.get("upCategoryId"), id));
                }else {
                    list.add(criteriaBuilder.isNull(root.get("upCategoryId")));
                }
                Predicate[] p = new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };

        List<ResourceCategory> resourceCategoryList = resourceCategoryRepository.findAll(specification);
        return resourceCategoryList;
    }

    /**
     * Returns the templates (isTemplate "1") filed directly under an existing category; an unknown
     * category throws.
     */
    @Override
    public List<ResourceSpec> findProduceTemplates(ResourceCategoryDto resourceCategoryDto) {
        ResourceCategory resourceCategory = findCategoryById(resourceCategoryDto.getId());
        if(resourceCategory == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品分类"));
        }
        List<ResourceSpec> resourceSpecList = findResourceSpecByCategoryId(resourceCategoryDto.getId());

        return resourceSpecList;
    }

    /**
     * Creates the tree node for a category (label is its name, value its ID), appends it to the
     * parent's children and returns it so the caller can recurse into it.
     */
    private CategoryListDto setCategoryListDto(CategoryListDto categoryListDto,ResourceCategory resourceCategory){
        CategoryListDto childCategoryListDto = new CategoryListDto();
        childCategoryListDto.setLabel(resourceCategory.getCategoryName());
        childCategoryListDto.setValue(resourceCategory.getId());
        childCategoryListDto.setUpCategoryId(resourceCategory.getUpCategoryId());
        childCategoryListDto.setIconUrl(resourceCategory.getIconUrl());
        childCategoryListDto.setIconFileId(resourceCategory.getIconFileId());
        childCategoryListDto.setDescription(resourceCategory.getDescription());
        categoryListDto.getChildren().add(childCategoryListDto);
        return childCategoryListDto;
    }

    /**
     * Fills the given node with the category tree below it. A node without a value is the root and
     * gets the active root categories; any other node gets the categories whose parent is its
     * value, read without a status filter. Recursion ends at categories with no children.
     */
    @Override
    public void findAllCategoryList(CategoryListDto categoryListDto) {
        if(categoryListDto.getValue() == null){
            List<ResourceCategory> resourceCategoryList = findResourceSpecCategorys(new ResourceCategoryDto());
            if(resourceCategoryList.size() == 0){
                return;
            }
            for(ResourceCategory resourceCategory:resourceCategoryList){
                CategoryListDto childCategoryListDto = setCategoryListDto(categoryListDto,resourceCategory);
                findAllCategoryList(childCategoryListDto);
            }
        }else{
            List<ResourceCategory> resourceCategoryList = resourceCategoryRepository.findByUpCategoryId(categoryListDto.getValue());
            if(resourceCategoryList.size() == 0){
                return;
            }
            for(ResourceCategory resourceCategory:resourceCategoryList){
                CategoryListDto childCategoryListDto = setCategoryListDto(categoryListDto,resourceCategory);
                findAllCategoryList(childCategoryListDto);
            }
        }
    }

    /**
     * Same tree walk, but a category with no subcategories gets its templates as children instead.
     * Example: root A has child B without subcategories, so B's children are B's templates, each
     * with the template's ID as value and name as label; template nodes are not expanded further.
     */
    @Override
    public void findAllCategoryAndTemplateList(CategoryListDto categoryListDto) {
        if(categoryListDto.getValue() == null){
            List<ResourceCategory> resourceCategoryList = findResourceSpecCategorys(new ResourceCategoryDto());
            if(resourceCategoryList.size() == 0){
                return;
            }
            for(ResourceCategory resourceCategory:resourceCategoryList){
                CategoryListDto childCategoryListDto = setCategoryListDto(categoryListDto,resourceCategory);
                findAllCategoryAndTemplateList(childCategoryListDto);
            }
        }else{
            List<ResourceCategory> resourceCategoryList = findByUpCategoryId(categoryListDto.getValue());
            if(resourceCategoryList == null  || resourceCategoryList.size() == 0){
                setTemplatesForCategory(categoryListDto);
                return;
            }
            for(ResourceCategory resourceCategory:resourceCategoryList){
                CategoryListDto childCategoryListDto = setCategoryListDto(categoryListDto,resourceCategory);
                findAllCategoryAndTemplateList(childCategoryListDto);
            }
        }
    }

    /**
     * A null parent ID returns null, which the caller treats like a category without
     * subcategories.
     */
    private List<ResourceCategory> findByUpCategoryId(Long upCategoryId) {
        if(upCategoryId != null) {
            return resourceCategoryRepository.findByUpCategoryId(upCategoryId);
        }
        return null;
    }

    /**
     * Returns only the icon URL of an existing product; an unknown ID throws.
     */
    @Override
    public ProductIconDto findProductIcon(Long specId) {
        ProductIconDto productIconDto = new ProductIconDto();
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(specId);
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }
        productIconDto.setIconUrl(resourceSpec.getIconUrl());
        return productIconDto;
    }

    /**
     * Adds one leaf node per template filed in the category.
     */
    private void setTemplatesForCategory(CategoryListDto categoryListDto) {
        List<ResourceSpec> resourceSpecList = resourceSpecRepository.findByIsTemplateAndCategoryId("1", categoryListDto.getValue());
        for(ResourceSpec resourceSpec:resourceSpecList){
            CategoryListDto childCategoryListDto = new CategoryListDto();
            childCategoryListDto.setValue(resourceSpec.getSpecId());
            childCategoryListDto.setLabel(resourceSpec.getSpecName());
            categoryListDto.getChildren().add(childCategoryListDto);
        }
    }

    private List<ResourceSpec> findResourceSpecByCategoryId(Long id) {
        List<ResourceSpec> resourceSpecList = resourceSpecRepository.findByIsTemplateAndCategoryId("1", id);
        return resourceSpecList;
    }


    /**
     * Allows only the two defined status values and only a change away from the stored status; a
     * missing product throws first.
     */
    private void checkParams(ResourceSpec resourceSpec, ResourceSpecDto resourceSpecDto) {
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品"));
        }
        if(!(resourceSpecDto.getProductStatus().longValue() == ResourceConsts.PRODUCT_STATUS_UNPOSTED.longValue() || resourceSpecDto.getProductStatus().longValue() == ResourceConsts.PRODUCT_STATUS_POSTED.longValue())){
            throw new BaseException(ExceptionMsgConsts.illegalParam("产品发布状态"));
        }else if(resourceSpecDto.getProductStatus().longValue() == ResourceConsts.PRODUCT_STATUS_UNPOSTED.longValue() && resourceSpec.getProductStatus().longValue() == ResourceConsts.PRODUCT_STATUS_UNPOSTED.longValue()){
            throw new BaseException("产品已经是未发布状态！");
        }else if(resourceSpecDto.getProductStatus().longValue() == ResourceConsts.PRODUCT_STATUS_POSTED.longValue() && resourceSpec.getProductStatus().longValue() == ResourceConsts.PRODUCT_STATUS_POSTED.longValue()){
            throw new BaseException("产品已经是发布状态！");
        }
    }

    private void updateProductStatus(ResourceSpec resourceSpec) {
        resourceSpecRepository.save(resourceSpec);
    }

    /**
     * Builds, filters and saves each parameter characteristic, tagging it with the catalog ID that
     * marks its role, and appends the saved results to the given list (a null list is replaced by
     * a new one). Values with data status "0" are left out. maxCardinality is copied because
     * findCommandInputParams reads it as a data length.
     */
    private List<CharacteristicSpec> setCharacteristicSpecForMessageSpec(List<CharacteristicSpecDto> characteristicSpecDtos, List<CharacteristicSpec> characteristicSpecs, Long specCatalogId) {
        if(characteristicSpecs == null){
            characteristicSpecs = new ArrayList<>();
        }

        CharacteristicSpec characteristicSpec = null;
        List<CharacteristicSpecValue> characteristicSpecValues = null;
        for(CharacteristicSpecDto characteristicSpecDto:characteristicSpecDtos){
            characteristicSpec = new CharacteristicSpec();
            characteristicSpec.setCharSpecId(characteristicSpecDto.getCharSpecId());
            characteristicSpec.setCharSpecCatalogId(specCatalogId);
            characteristicSpec.setCharSpecName(characteristicSpecDto.getCharSpecName());
            characteristicSpec.setCharSpecCode(characteristicSpecDto.getCharSpecCode());
            characteristicSpec.setValueType(characteristicSpecDto.getValueType());
            characteristicSpec.setDescription(characteristicSpecDto.getDescription());
            characteristicSpec.setValueFrom(characteristicSpecDto.getValueFrom());
            characteristicSpec.setValueTo(characteristicSpecDto.getValueTo());
            characteristicSpec.setUnit(characteristicSpecDto.getUnit());
            characteristicSpec.setIsCustomized(characteristicSpecDto.getIsCustomized());
            characteristicSpec.setRangeInterval(characteristicSpecDto.getRangeInterval());
            characteristicSpec.setMaxCardinality(characteristicSpecDto.getMaxCardinality());

            characteristicSpecValues = characteristicSpecDto.getCharacteristicSpecValues();
            List<CharacteristicSpecValue> characteristicSpecValuesNew = new ArrayList<CharacteristicSpecValue>();
            // 跳过标记为删除的属性值
            for(CharacteristicSpecValue charSpecValue:characteristicSpecValues){
                if(!"0".equals(charSpecValue.getDataStatus())){
                    characteristicSpecValuesNew.add(charSpecValue);
                }
            }
            characteristicSpec.setCharacteristicSpecValues(characteristicSpecValuesNew);

            CharacteristicSpec savedCharacteristicSpec = characteristicSpecService.saveCharacteristicSpec(characteristicSpec);
            characteristicSpecs.add(savedCharacteristicSpec);
        }

        return characteristicSpecs;
    }

    /**
     * Replaces a message's links with links to its command input parameters only, after saving
     * those parameters; an unknown product throws.
     */
    private TerminalMessageSpec saveCharacteristicSpecForMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {
        TerminalMessageSpec terminalMessageSpec = terminalMessageSpecService.findTerminalMessageSpecById(terminalMessageSpecDto.getSpecId());

        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(terminalMessageSpecDto.getResourceSpecId());
        List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }

        if(terminalMessageSpecDto.getCommandInputParams()!=null){
            characteristicSpecs = setCharacteristicSpecForMessageSpec(terminalMessageSpecDto.getCommandInputParams(), characteristicSpecs, ResourceConsts.CATALOG_ID_COMMAND_INPUT_PARAM);
        }

        BusinessSpecCharacteristicUse businessSpecCharacteristicUse = null;
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<>();
        for(CharacteristicSpec charSpec:characteristicSpecs) {
            businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
            businessSpecCharacteristicUse.setCharSpecId(charSpec.getCharSpecId());
            businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
        }
        terminalMessageSpec.getBusinessSpecCharacteristicUses().clear();
        terminalMessageSpec.getBusinessSpecCharacteristicUses().addAll(businessSpecCharacteristicUses);

        return terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
    }

    /**
     * Updates an existing message: both IDs are required, the product must exist and the message
     * must belong to it; the shared save then takes its update path because specId is set.
     */
    @Override
    @Transactional
    public TerminalMessageSpecDto updateTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {
        if(terminalMessageSpecDto == null || StringUtils.isEmpty(terminalMessageSpecDto.getSpecId()) || StringUtils.isEmpty(terminalMessageSpecDto.getResourceSpecId())){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("参数"));
        }

        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(terminalMessageSpecDto.getResourceSpecId());
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
        }

        // 查询产品下该消息是否存在
        if(terminalMessageSpecService.findBySpecIdAndResourceSpecId(terminalMessageSpecDto.getSpecId(), terminalMessageSpecDto.getResourceSpecId()) == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("产品下该消息"));
        }
        TerminalMessageSpecDto terminalMessageSpec = saveTerminalMessageSpec(terminalMessageSpecDto);
        return terminalMessageSpec;
    }

    /**
     * Deletes a message by ID and then any reply link in which it is the command; an unknown ID
     * throws.
     */
    @Override
    @Transactional
    public void deleteTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {
        if(terminalMessageSpecDto == null || StringUtils.isEmpty(terminalMessageSpecDto.getSpecId())){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("参数"));
        }

        if(terminalMessageSpecService.findBySpecId(terminalMessageSpecDto.getSpecId()) == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("指令/事件"));
        }
        terminalMessageSpecService.deleteBySpecId(terminalMessageSpecDto.getSpecId());
        commReplyEventService.deleteByCommandId(terminalMessageSpecDto.getSpecId());
    }

    /**
     * Lists a product's messages of one type as summary DTOs: name, code, topic, the names of
     * linked characteristics and, when parsing exists, its parsing code. Both filters are required
     * and the product ID is validated through its string form.
     */
    @Override
    public List<TerminalMessageSpecDto> findTerminalMessageSpecDtoList(TerminalMessageSpecDto terminalMessageSpecDto) {
        if(terminalMessageSpecDto == null){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("参数"));
        }
        Long resourceSpecId = terminalMessageSpecDto.getResourceSpecId();
        String messageSpecType = terminalMessageSpecDto.getMessageSpecType();

        if(StringUtils.isEmpty(resourceSpecId) || StringUtils.isEmpty(messageSpecType)){
            throw new BaseException(ExceptionMsgConsts.paramNotNull("参数"));
        }
        if(!CommonUtils.isInteger(resourceSpecId+"")){
            throw new BaseException("参数不合法!");
        }

        List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByResourceSpecIdAndMessageSpecType(resourceSpecId, messageSpecType);
        List<TerminalMessageSpecDto> terminalMessageSpecDtos = new ArrayList<>();
        TerminalMessageSpecDto terminalMessageSpecDto1 = null;

        MessageParsing messageParsing = new MessageParsing();
        for(TerminalMessageSpec terminalMessageSpec:terminalMessageSpecList){

            // Each message costs one extra native query for its parameter names and one parsing
            // lookup.
            terminalMessageSpecDto1 = findTerminalMessageSpecDtoViaSQL(terminalMessageSpec);
            terminalMessageSpecDto1.setMessageSpecType(terminalMessageSpec.getMessageSpecType());

            messageParsing = new MessageParsing();
            messageParsing.setMessageSpecId(terminalMessageSpec.getSpecId());
            messageParsing = messageParsingService.findMessageParsing(messageParsing);
            if(messageParsing != null) {
                terminalMessageSpecDto1.setMessageParsingId(messageParsing.getMessageParsingCode());
            }
            terminalMessageSpecDtos.add(terminalMessageSpecDto1);
        }

        return terminalMessageSpecDtos;
    }

    /**
     * Reads the names of the characteristics linked to the message with a native query and joins
     * them with commas. Example: "temp" and "hum" give "temp,hum"; with no names the display text
     * stays unset.
     */
    private TerminalMessageSpecDto findTerminalMessageSpecDtoViaSQL(TerminalMessageSpec terminalMessageSpec){
        TerminalMessageSpecDto terminalMessageSpecDto = new TerminalMessageSpecDto();
        terminalMessageSpecDto.setSpecId(terminalMessageSpec.getSpecId());
        terminalMessageSpecDto.setSpecName(terminalMessageSpec.getSpecName());
        terminalMessageSpecDto.setMessageCode(terminalMessageSpec.getMessageCode());
        terminalMessageSpecDto.setMessageTopic(terminalMessageSpec.getMessageTopic());
        StringBuilder sql = new StringBuilder("select CHA_SPEC_NAME charSpecName from rb_cha_spec where CHA_SPEC_ID in ( select CHA_SPEC_ID from cb_spec_cha_use where spec_id = ").append(terminalMessageSpec.getSpecId()).append(")");
        Query query = entityManager.createNativeQuery(sql.toString());
        query.unwrap(SQLQuery.class).addScalar("charSpecName", StandardBasicTypes.STRING);
        List<String> list = query.getResultList();
        StringBuilder outputParam = new StringBuilder();
        for(String charSpecName:list){
            outputParam.append(charSpecName).append(",");
        }
        // Cuts off the trailing comma left by the loop.
        if(outputParam.length() > 0){
            terminalMessageSpecDto.setCommandInputParamsDisplay(outputParam.substring(0, outputParam.length()-1));
        }
        return terminalMessageSpecDto;
    }

    /**
     * Builds the detail DTO of a message: its fields, input and output parameters split by catalog
     * ID with comma-joined names, and its reply event. Results are cached by spec ID in the
     * "terminalMessageSpecDto" cache, so repeat calls return the stored DTO without running this
     * body; no method in this class evicts that cache. An unknown ID throws, and Spring does not
     * cache thrown exceptions.
     */
    @Override
    @Cacheable(cacheNames = "terminalMessageSpecDto", key = "#p0")
    public TerminalMessageSpecDto findTerminalMessageSpecDto(Long specId) {

        TerminalMessageSpecDto terminalMessageSpecDto = new TerminalMessageSpecDto();
        TerminalMessageSpec terminalMessageSpec = terminalMessageSpecService.findTerminalMessageSpecById(specId);
        if(terminalMessageSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("规格ID"));
        }
        terminalMessageSpecDto.setSpecId(terminalMessageSpec.getSpecId());
        terminalMessageSpecDto.setMessageProcessMetaId(terminalMessageSpec.getMessageProcessMetaId());
        terminalMessageSpecDto.setMessageSpecType(terminalMessageSpec.getMessageSpecType());
        terminalMessageSpecDto.setMessageTopic(terminalMessageSpec.getMessageTopic());
        terminalMessageSpecDto.setSpecName(terminalMessageSpec.getSpecName());
        terminalMessageSpecDto.setSpecCode(terminalMessageSpec.getSpecCode());
        terminalMessageSpecDto.setRequired(terminalMessageSpec.getRequired());
        terminalMessageSpecDto.setMessageCode(terminalMessageSpec.getMessageCode());
        terminalMessageSpecDto.setUpSpecId (terminalMessageSpec.getUpSpecId());
        terminalMessageSpecDto.setResourceSpecId(terminalMessageSpec.getResourceSpecId());
        terminalMessageSpecDto.setDescription(terminalMessageSpec.getDescription());

        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(terminalMessageSpec.getSpecId());
        if(businessSpecCharacteristicUseList != null){
            CharacteristicSpec characteristicSpec = null;
            List<CharacteristicSpecDto> listForCommandInput = new ArrayList<>();
            List<CharacteristicSpecDto> listForEventOutput = new ArrayList<>();
            StringBuffer commandInputParamNames = new StringBuffer();
            StringBuffer commandOutputParamNames = new StringBuffer();
            StringBuffer eventOutputParamNames = new StringBuffer();
            for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUseList){
                characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
                if(characteristicSpec != null){
                    Long catalogId = characteristicSpec.getCharSpecCatalogId();
                    CharacteristicSpecDto characteristicSpecDto = new CharacteristicSpecDto();
                    characteristicSpecDto.setCharSpecId(characteristicSpec.getCharSpecId());
                    characteristicSpecDto.setCharSpecName(characteristicSpec.getCharSpecName());
                    characteristicSpecDto.setCharSpecCode(characteristicSpec.getCharSpecCode());
                    characteristicSpecDto.setValueType(characteristicSpec.getValueType());
                    characteristicSpecDto.setValueFrom(characteristicSpec.getValueFrom());
                    characteristicSpecDto.setValueTo(characteristicSpec.getValueTo());
                    characteristicSpecDto.setUnitName(characteristicSpec.getUnitName());
                    characteristicSpecDto.setUnit(characteristicSpec.getUnit());
                    characteristicSpecDto.setRangeInterval(characteristicSpec.getRangeInterval());


                    characteristicSpecDto.setIsCustomized(characteristicSpec.getIsCustomized());
                    // The value type label is looked up under the value-type characteristic ID,
                    // and the value list is read afresh by characteristic ID.
                    CharacteristicSpecValue characteristicSpecValue = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_VALUETYPE, characteristicSpec.getValueType());
                    characteristicSpecDto.setValueTypeDisplay(characteristicSpecValue == null? null: characteristicSpecValue.getDisplayValue());
                    characteristicSpecDto.setDescription(characteristicSpec.getDescription());
                    characteristicSpecDto.setIsCustomized(characteristicSpec.getIsCustomized());
                    List<CharacteristicSpecValue> characteristicSpecValueArrayList = characteristicSpecValueService.findBusinessSpecValueByCharSpecId(characteristicSpec.getCharSpecId());
                    characteristicSpecDto.setCharacteristicSpecValues(characteristicSpecValueArrayList);
                    // Parameters without a catalog ID are left out of every group.
                    if(catalogId == null){
                        continue;
                    }else if(catalogId.longValue() == ResourceConsts.CATALOG_ID_COMMAND_INPUT_PARAM.longValue()){
                        commandInputParamNames.append(characteristicSpecDto.getCharSpecName()).append(",");
                        listForCommandInput.add(characteristicSpecDto);
                    }else if(catalogId.longValue() == ResourceConsts.CATALOG_ID_COMMAND_OUTPUT_PARAM.longValue()){
                        commandOutputParamNames.append(characteristicSpecDto.getCharSpecName()).append(",");
                    }else if(catalogId.longValue() == ResourceConsts.CATALOG_ID_EVENT_OUTPUT_PARAM.longValue()){
                        eventOutputParamNames.append(characteristicSpecDto.getCharSpecName()).append(",");
                        listForEventOutput.add(characteristicSpecDto);
                    }
                }
            }
            terminalMessageSpecDto.setCommandInputParams(listForCommandInput);
            terminalMessageSpecDto.setCommandInputParamsDisplay(handleStr(commandInputParamNames.toString()));
            terminalMessageSpecDto.setEventOutputParams(listForEventOutput);
            terminalMessageSpecDto.setEventOutputParamsDisplay(handleStr(eventOutputParamNames.toString()));
        }

        // 查询指令对应的回复事件
        CommReplyEvent commReplyEvent = commReplyEventService.findByCommandId(terminalMessageSpecDto.getSpecId());
        // For a command with a reply link, the event's ID and entity are attached and the event's
        // name replaces the output parameter text.
        if(commReplyEvent!=null){
            TerminalMessageSpec replyEvent = terminalMessageSpecService.findTerminalMessageSpecById(commReplyEvent.getEventId());
            replyEvent.getSpecName();
            terminalMessageSpecDto.setEventId(replyEvent.getSpecId());
            replyEvent.getBusinessSpecCharacteristicUses();
            terminalMessageSpecDto.setEventOutputParamsDisplay(replyEvent.getSpecName());
            terminalMessageSpecDto.setTerminalevent(replyEvent);

        }
        return terminalMessageSpecDto;
    }

    /**
     * Describes an event's output parameters for message mapping: product and event identity, then
     * one entry per linked characteristic in the event output catalog, with its code as field
     * name, its unit label or "" and a data type. Value type codes "02", "04" and "05" give
     * Decimal, all others Ascii. The parsing code is added when the event has one.
     */
    @Override
    public MessageSpecParamMappingMetaDto findEventOutputParams(Long specId) {
        if(specId == null){
            throw new BaseException("参数不得为空!");
        }
        MessageSpecParamMappingMetaDto messageSpecParamMappingMetaDto = new MessageSpecParamMappingMetaDto();
        TerminalMessageSpec terminalMessageSpec = terminalMessageSpecService.findTerminalMessageSpecById(specId);
        if(terminalMessageSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("事件ID"));
        }
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(terminalMessageSpec.getResourceSpecId());
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("事件ID"));
        }
        messageSpecParamMappingMetaDto.setProductId(resourceSpec.getSpecId());
        messageSpecParamMappingMetaDto.setProductName(resourceSpec.getSpecName());

        messageSpecParamMappingMetaDto.setEventId(terminalMessageSpec.getSpecId());
        messageSpecParamMappingMetaDto.setEventName(terminalMessageSpec.getSpecName());

        EventParamsDto eventParams = new EventParamsDto();
        List<EventParamsDto> eventParamsList = new ArrayList<>();
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(terminalMessageSpec.getSpecId());

        if(businessSpecCharacteristicUseList != null){
            CharacteristicSpec characteristicSpec = null;
            CharacteristicSpecValue characteristicSpecValueUnit = null;

            for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUseList){
                characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
                if(characteristicSpec != null){
                    Long catalogId = characteristicSpec.getCharSpecCatalogId();
                    if(catalogId == null){
                        continue;
                    }else if(catalogId.longValue() == ResourceConsts.CATALOG_ID_EVENT_OUTPUT_PARAM.longValue()){
                        eventParams = new EventParamsDto();
                        eventParams.setFielName(characteristicSpec.getCharSpecCode());
                        characteristicSpecValueUnit = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_UNIT,characteristicSpec.getUnit());
                        if(characteristicSpecValueUnit != null){
                            eventParams.setUnit(characteristicSpecValueUnit.getDisplayValue());
                        }else{
                            eventParams.setUnit("");
                        }
                        if("02".equals(characteristicSpec.getValueType())||"04".equals(characteristicSpec.getValueType())||"05".equals(characteristicSpec.getValueType())){
                            eventParams.setDataType("Decimal");
                        }else{
                            eventParams.setDataType("Ascii");
                        }
                        eventParams.setDescription(characteristicSpec.getCharSpecName());
                        eventParamsList.add(eventParams);
                    }
                }
            }
            messageSpecParamMappingMetaDto.setEventParamsList(eventParamsList);
        }

        MessageParsing messageParsing = new MessageParsing();
        messageParsing.setMessageSpecId(terminalMessageSpec.getSpecId());
        messageParsing = messageParsingService.findMessageParsing(messageParsing);
        if(messageParsing != null) {
            messageSpecParamMappingMetaDto.setMessageParsingId(messageParsing.getMessageParsingCode());
        }
        return messageSpecParamMappingMetaDto;
    }

    /**
     * Same description for a command's input parameters, placed in the command list while the
     * event ID and name fields carry the command. Ascii parameters also get a data length from
     * maxCardinality, or 19 when it is null. Example: maxCardinality 32 gives 32; the value must
     * fit an int.
     */
    @Override
    public MessageSpecParamMappingMetaDto findCommandInputParams(Long specId) {

        if(specId == null){
            throw new BaseException("参数不得为空!");
        }
        MessageSpecParamMappingMetaDto messageSpecParamMappingMetaDto = new MessageSpecParamMappingMetaDto();
        TerminalMessageSpec terminalMessageSpec = terminalMessageSpecService.findTerminalMessageSpecById(specId);
        if(terminalMessageSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("指令ID"));
        }
        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(terminalMessageSpec.getResourceSpecId());
        if(resourceSpec == null){
            throw new BaseException(ExceptionMsgConsts.paramNotExist("指令ID"));
        }
        messageSpecParamMappingMetaDto.setProductId(resourceSpec.getSpecId());
        messageSpecParamMappingMetaDto.setProductName(resourceSpec.getSpecName());

        messageSpecParamMappingMetaDto.setEventId(terminalMessageSpec.getSpecId());
        messageSpecParamMappingMetaDto.setEventName(terminalMessageSpec.getSpecName());

        EventParamsDto eventParams = new EventParamsDto();
        List<EventParamsDto> eventParamsList = new ArrayList<>();
        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(terminalMessageSpec.getSpecId());

        if(businessSpecCharacteristicUseList != null){
            CharacteristicSpec characteristicSpec = null;
            CharacteristicSpecValue characteristicSpecValueUnit = null;

            for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUseList){
                characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
                if(characteristicSpec != null){
                    Long catalogId = characteristicSpec.getCharSpecCatalogId();
                    if(catalogId == null){
                        continue;
                    }else if(catalogId.longValue() == ResourceConsts.CATALOG_ID_COMMAND_INPUT_PARAM.longValue()){
                        eventParams = new EventParamsDto();
                        eventParams.setFielName(characteristicSpec.getCharSpecCode());
                        characteristicSpecValueUnit = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_UNIT,characteristicSpec.getUnit());
                        if(characteristicSpecValueUnit != null){
                            eventParams.setUnit(characteristicSpecValueUnit.getDisplayValue());
                        }else{
                            eventParams.setUnit("");
                        }
                        if("02".equals(characteristicSpec.getValueType())||"04".equals(characteristicSpec.getValueType())||"05".equals(characteristicSpec.getValueType())){
                            eventParams.setDataType("Decimal");
                        }else{
                            eventParams.setDataType("Ascii");
                            eventParams.setDataLength(Integer.parseInt(characteristicSpec.getMaxCardinality()==null?"19":characteristicSpec.getMaxCardinality().toString()));
                        }
                        eventParams.setDescription(characteristicSpec.getCharSpecName());
                        eventParamsList.add(eventParams);
                    }
                }
            }
            messageSpecParamMappingMetaDto.setCommondParamsList(eventParamsList);
        }

        MessageParsing messageParsing = new MessageParsing();
        messageParsing.setMessageSpecId(terminalMessageSpec.getSpecId());
        messageParsing = messageParsingService.findMessageParsing(messageParsing);
        if(messageParsing != null) {
            messageSpecParamMappingMetaDto.setMessageParsingId(messageParsing.getMessageParsingCode());
        }
        return messageSpecParamMappingMetaDto;
    }

    /**
     * Drops the last character of non-empty text: "a,b," gives "a,b"; null or empty gives "".
     */
    private String handleStr(String str){
        if(str != null && str.length() > 0){
            return str.substring(0, str.length()-1);
        }
        return "";
    }

    /**
     * Counts products matching the same filter as the listing specification, templates excluded.
     */
    private Long findResourceSpecTotalCount(String specIdOrName) {

        Specification<ResourceSpec> specSpecification = getResourceSpecSpecification(specIdOrName);
        return resourceSpecRepository.count(specSpecification);
    }

    /**
     * Lists ordinary products with names, protocol and type labels, status and terminal counts,
     * newest first, filtered by ID-or-name text, category and product type. With paging info the
     * page starts at page size times page number (size 10, page 2 starts at row 20), and the total
     * is counted with the same SQL and bindings. An empty result is returned as null.
     */
    @Override
    public List<ResourceSpecDto> findResourceSpecBySpecIdOrName(ResourceSpecDto resourceSpecDto, PageInfo pageInfo) {
        StringBuilder sqlValue = new StringBuilder("select rs.SPEC_ID specId,s.SPEC_NAME specName,rs.CATEGORY_ID categoryId, rs.DEVICE_MODEL deviceModel,rs.PRODUCT_KEY productKey,rs.PHYSICAL_PROTOCOL physicalProtocol, pv.CODE physicalProtocolCode, pv.DISPLAY_VALUE  physicalProtocolDisplay,s.CREATE_DATE createDate,s.CREATE_DATE createDateStr,rs.PRODUCT_STATUS productStatus, rs.RES_SPEC_TYPE resourceSpecType,tv.DISPLAY_VALUE resourceSpecTypeDisplay ,rs.icon_url iconUrl, CASE rs.PRODUCT_STATUS WHEN '1' THEN '已发布' ELSE '未发布' END productStatusDisplay,count(t.RESOURCE_ID) terminalCount ");
        StringBuilder sqlFrom =new StringBuilder("from res_resource_spec rs left join cb_spec s on rs.SPEC_ID = s.SPEC_ID left join rb_cha_spec_val pv on rs.PHYSICAL_PROTOCOL = pv.CHA_SPEC_VAL_ID LEFT JOIN rb_cha_spec_val tv ON rs.RES_SPEC_TYPE = tv.CHA_SPEC_VAL_ID left join res_terminal t on rs.SPEC_ID = t.SPEC_ID and t.DATA_STATUS = 1 ");
        StringBuilder sqlParam = new StringBuilder(" where 1=1 and rs.IS_TEMPLATE <> '1' ");
        String specIdOrName = resourceSpecDto == null ? null : resourceSpecDto.getSpecIdOrName();
        if(resourceSpecDto !=null){
            if(!StringUtils.isEmpty(specIdOrName)){
                sqlParam.append("and  ( rs.SPEC_ID = :specIdOrName or s.spec_name like :specNameLike) ");
            }
            if(!StringUtils.isEmpty(resourceSpecDto.getCategoryId())){
                // Example: category 5 adds "( rs.CATEGORY_ID ='5' or rs.TEMPLATE_SPEC_ID = 5)",
                // matching products in that category or whose template ID equals the same number.
                sqlParam.append("and  ( rs.CATEGORY_ID ='").append(resourceSpecDto.getCategoryId()).
                        append("' or rs.TEMPLATE_SPEC_ID = ").append(resourceSpecDto.getCategoryId()).append(") ");
            }
            if(!StringUtils.isEmpty(resourceSpecDto.getResourceSpecType())){
             // This clause ends without a space; the group by text appended next starts with one,
             // keeping the SQL well formed.
             sqlParam.append("and  rs.RES_SPEC_TYPE =").append(resourceSpecDto.getResourceSpecType());
            }
        }

        sqlParam.append(" group by rs.SPEC_ID order by s.CREATE_DATE desc ");
        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        setSpecIdOrNameParameters(query, specIdOrName);
        query.unwrap(SQLQuery.class).addScalar("specId", StandardBasicTypes.LONG).addScalar("specName", StandardBasicTypes.STRING).addScalar("categoryId", StandardBasicTypes.LONG)
              .addScalar("deviceModel", StandardBasicTypes.STRING).addScalar("productKey", StandardBasicTypes.STRING).addScalar("physicalProtocol", StandardBasicTypes.LONG)
              .addScalar("physicalProtocolCode", StandardBasicTypes.STRING).addScalar("physicalProtocolDisplay", StandardBasicTypes.STRING).addScalar("createDate", StandardBasicTypes.TIMESTAMP)
              .addScalar("createDateStr",StandardBasicTypes.STRING).addScalar("productStatus",StandardBasicTypes.LONG).addScalar("resourceSpecType",StandardBasicTypes.LONG)
              .addScalar("resourceSpecTypeDisplay",StandardBasicTypes.STRING).addScalar("iconUrl",StandardBasicTypes.STRING)
              .addScalar("productStatusDisplay",StandardBasicTypes.STRING).addScalar("terminalCount",StandardBasicTypes.INTEGER)
              .setResultTransformer(Transformers.aliasToBean(ResourceSpecDto.class));
        if(pageInfo != null) {
            query.setFirstResult(pageInfo.getPageSize()*pageInfo.getPageNumber());
            query.setMaxResults(pageInfo.getPageSize());
            // The count wraps the unpaged SQL text, because first-result and max-results are set
            // on this query object and are not part of the string.
            pageInfo.setTotalNumber(countResourceSpecs(sqlStr, specIdOrName));
        }
        List<ResourceSpecDto> list  = query.getResultList();
        if(list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    /**
     *  获取授权产品
     * @param specIds
     * @param specIdOrName
     * @param pageInfo
     * @return
     */
    @Override
    public List<ResourceSpecDto> findResourceSpecInSpecIds(List<Long> specIds,String specIdOrName,PageInfo pageInfo){
        // Same listing restricted to a list of product IDs. Example: [3, 8] adds "rs.SPEC_ID in
        // (3,8)"; a null list adds no ID restriction. The ID-or-name filter, paging and count work
        // as in findResourceSpecBySpecIdOrName.
        StringBuilder sqlValue = new StringBuilder("select rs.SPEC_ID specId,s.SPEC_NAME specName,rs.DEVICE_MODEL deviceModel,rs.PRODUCT_KEY productKey,rs.PHYSICAL_PROTOCOL physicalProtocol,  pv.DISPLAY_VALUE  physicalProtocolDisplay,s.CREATE_DATE createDate,s.CREATE_DATE createDateStr,rs.PRODUCT_STATUS productStatus, CASE rs.PRODUCT_STATUS WHEN '1' THEN '已发布' ELSE '未发布' END productStatusDisplay,count(t.RESOURCE_ID) terminalCount ");
        StringBuilder sqlFrom =new StringBuilder("from res_resource_spec rs left join cb_spec s on rs.SPEC_ID = s.SPEC_ID left join rb_cha_spec_val pv on rs.PHYSICAL_PROTOCOL = pv.CHA_SPEC_VAL_ID left join res_terminal t on rs.SPEC_ID = t.SPEC_ID and t.DATA_STATUS = 1  ");
        StringBuilder sqlParam = new StringBuilder(" where 1=1 and rs.IS_TEMPLATE <> '1' ");
        // 获取specid查询资源规格
        if(!StringUtils.isEmpty(specIds)){
            StringBuilder specParam = new StringBuilder();
            for (Long specId:specIds) {
                // The first ID is appended without a comma, detected by the builder still being
                // empty.
                if("".equals(specParam.toString()))
                    specParam.append(specId);
                else
                    specParam.append(",").append(specId);
            }
            sqlParam.append("and   rs.SPEC_ID in (").append(specParam).append(") ");
        }
        if(!StringUtils.isEmpty(specIdOrName)){
            sqlParam.append("and  ( rs.SPEC_ID = :specIdOrName or s.spec_name like :specNameLike) ");
        }
        sqlParam.append("group by rs.SPEC_ID order by s.CREATE_DATE desc ");
        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        setSpecIdOrNameParameters(query, specIdOrName);
        query.unwrap(SQLQuery.class).addScalar("specId", StandardBasicTypes.LONG).addScalar("specName", StandardBasicTypes.STRING)
                .addScalar("deviceModel", StandardBasicTypes.STRING).addScalar("productKey", StandardBasicTypes.STRING).addScalar("physicalProtocol", StandardBasicTypes.LONG)
                .addScalar("physicalProtocolDisplay", StandardBasicTypes.STRING).addScalar("createDate", StandardBasicTypes.TIMESTAMP)
                .addScalar("createDateStr",StandardBasicTypes.STRING).addScalar("productStatus",StandardBasicTypes.LONG)
                .addScalar("productStatusDisplay",StandardBasicTypes.STRING).addScalar("terminalCount",StandardBasicTypes.INTEGER)
                .setResultTransformer(Transformers.aliasToBean(ResourceSpecDto.class));
        if(pageInfo != null) {
            query.setFirstResult(pageInfo.getPageSize()*pageInfo.getPageNumber());
            query.setMaxResults(pageInfo.getPageSize());
            pageInfo.setTotalNumber(countResourceSpecs(sqlStr, specIdOrName));
        }
        List<ResourceSpecDto> list  = query.getResultList();
        if(list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    /**
     * Wraps the listing SQL as a subquery whose group by yields one row per product, so counting
     * rows counts products. Example: three matching products give 3. The same parameters are bound
     * because the wrapped text contains the same placeholders.
     */
    private Long countResourceSpecs(String sqlStr, String specIdOrName) {
        StringBuilder sql = new StringBuilder("select count(1) num from (" + sqlStr + ") t1");
        Query query = entityManager.createNativeQuery(sql.toString());
        setSpecIdOrNameParameters(query, specIdOrName);
        query.unwrap(SQLQuery.class).addScalar("num", StandardBasicTypes.LONG);
        return (Long)query.getSingleResult();
    }

    // 绑定按产品ID或名称查询的参数
    private void setSpecIdOrNameParameters(Query query, String specIdOrName) {
        // specIdOrName is compared to the product ID and specNameLike, wrapped in % signs, to the
        // name; binding a name absent from the SQL would fail, hence the same emptiness test the
        // SQL builders use.
        if(!StringUtils.isEmpty(specIdOrName)){
            query.setParameter("specIdOrName", specIdOrName);
            query.setParameter("specNameLike", "%" + specIdOrName + "%");
        }
    }

    /**
     * 功能定义 1.事件 （2.指令）3.属性
     * @param resourceSpecDto
     * @return
     */
    @Override
    public FunctionDefinitionParentDto getFunctionDefinitionDto(ResourceSpecDto resourceSpecDto) {

        // Lists a product's functions: every linked characteristic as a property with its value
        // type label, then its events (type MESSAGE_TYPE_UP) and commands (type MESSAGE_TYPE_DOWN)
        // with their codes and an empty data type. An unknown product throws code 20101, a null
        // link list code 20105.
        FunctionDefinitionParentDto functionDefinitionParentDto = new FunctionDefinitionParentDto();
        List<FunctionDefinitionDto> functionDefinitionDtos = new ArrayList<>();
        FunctionDefinitionDto functionDefinitionDto = null;

        ResourceSpec resourceSpec = findResourceSpecSimpleBySpecId(resourceSpecDto.getSpecId());
        if(resourceSpec == null){
            throw new BaseException("20101", ExceptionMsgConsts.paramNotExist("产品"));
        }
        functionDefinitionParentDto.setProductName(resourceSpec.getSpecName());

        List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(resourceSpecDto.getSpecId());
        if(businessSpecCharacteristicUses == null){
            throw new BaseException("20105", "该产品暂无属性!");
        }
        CharacteristicSpec characteristicSpec = null;
        for(BusinessSpecCharacteristicUse businessSpecCharacteristicUse:businessSpecCharacteristicUses){
            functionDefinitionDto = new FunctionDefinitionDto();
            characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
            if(characteristicSpec != null){
                CharacteristicSpecValue characteristicSpecValue = characteristicSpecValueService.findBusinessSpecValue(ResourceConsts.CHARSPECID_FOR_VALUETYPE, characteristicSpec.getValueType());

                functionDefinitionDto.setFunctionName(characteristicSpec.getCharSpecName());
                functionDefinitionDto.setFunctionCode(characteristicSpec.getCharSpecCode());
                functionDefinitionDto.setDataType(characteristicSpecValue == null? null: characteristicSpecValue.getDisplayValue());
                functionDefinitionDto.setFunctionType("属性");
                functionDefinitionDtos.add(functionDefinitionDto);
            }
        }

        List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByResourceSpecIdAndMessageSpecType(resourceSpecDto.getSpecId(), "MESSAGE_TYPE_UP");
        for(TerminalMessageSpec terminalMessageSpec:terminalMessageSpecList){
            functionDefinitionDto = new FunctionDefinitionDto();
            functionDefinitionDto.setFunctionName(terminalMessageSpec.getSpecName());
            functionDefinitionDto.setFunctionCode(terminalMessageSpec.getMessageCode());
            functionDefinitionDto.setDataType("");
            functionDefinitionDto.setFunctionType("事件");
            functionDefinitionDtos.add(functionDefinitionDto);
        }
        List<TerminalMessageSpec> commandMessageSpecList = terminalMessageSpecService.findByResourceSpecIdAndMessageSpecType(resourceSpecDto.getSpecId(), "MESSAGE_TYPE_DOWN");
        for(TerminalMessageSpec terminalMessageSpec:commandMessageSpecList){
            functionDefinitionDto = new FunctionDefinitionDto();
            functionDefinitionDto.setFunctionName(terminalMessageSpec.getSpecName());
            functionDefinitionDto.setFunctionCode(terminalMessageSpec.getMessageCode());
            functionDefinitionDto.setDataType("");
            functionDefinitionDto.setFunctionType("指令");
            functionDefinitionDtos.add(functionDefinitionDto);
        }
        functionDefinitionParentDto.setFunctionDefinitionDtos(functionDefinitionDtos);
        return functionDefinitionParentDto;
    }

    @Override
    public String makeKAFKAMessage(String id, String type, String variable) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{'id':'").append(id).append("',").append("'type':'").append(type).append("',").append("'variable':'").append(variable).append("'}");
        return stringBuilder.toString();
    }

    /**
     * Maps each fetched LwM2M object DTO by its ID, a later duplicate ID replacing an earlier one;
     * returns null when the fetch yields nothing.
     */
    @Override
    public Map findLwm2mObjectspecs(){
        // 获取所有的mapping关系
        List<Lwm2mInstanceDto> lwm2mInstanceDtoList = InitializeLwm2mObjectspecs();
        Map lwm2mInstanceMap = null;
        if(lwm2mInstanceDtoList != null) {
            lwm2mInstanceMap = new HashMap<>();
            for (Lwm2mInstanceDto lwm2mInstanceDto : lwm2mInstanceDtoList) {
                lwm2mInstanceMap.put(lwm2mInstanceDto.getId(), lwm2mInstanceDto);
            }
        }
        return lwm2mInstanceMap;
    }

    /**
     * 处理ProductKey查询
     * @param productKeyDto
     * @param headerMap
     * @return
     */
    @Override
    public String findProductKeyByUserAuth(ProductKeyDto productKeyDto, Map headerMap) {
        // User name, password and product ID must all be non-empty; the key is then read from the
        // product alone, headerMap is not read, and an unknown product gives the empty string.
        if(productKeyDto == null || StringUtils.isEmpty(productKeyDto.getUserName()) || StringUtils.isEmpty(productKeyDto.getPassWord()) || StringUtils.isEmpty(productKeyDto.getProductId())){
            throw new BaseException("参数不得为空!");
        }
        ResourceSpec resourceSpec = null;
        String productKey = "";
        resourceSpec = findResourceSpecSimpleBySpecId(productKeyDto.getProductId());
        if(resourceSpec != null){
            productKey = resourceSpec.getProductKey();
        }
        return productKey;
    }

    @Override
    public List<ResourceSpecDto> findAllResourceSpecViaSQL() {
        StringBuilder sqlValue = new StringBuilder("select rs.SPEC_ID specId,s.SPEC_NAME specName,rs.DEVICE_MODEL deviceModel,rs.PRODUCT_KEY productKey,rs.PHYSICAL_PROTOCOL physicalProtocol,  pv.DISPLAY_VALUE  physicalProtocolDisplay,s.CREATE_DATE createDate,s.CREATE_DATE createDateStr,rs.PRODUCT_STATUS productStatus, CASE rs.PRODUCT_STATUS WHEN '1' THEN '已发布' ELSE '未发布' END productStatusDisplay,count(t.RESOURCE_ID) terminalCount ");
        StringBuilder sqlFrom =new StringBuilder("from res_resource_spec rs left join cb_spec s on rs.SPEC_ID = s.SPEC_ID left join rb_cha_spec_val pv on rs.PHYSICAL_PROTOCOL = pv.CHA_SPEC_VAL_ID left join res_terminal t on rs.SPEC_ID = t.SPEC_ID and t.DATA_STATUS = 1  ");
        StringBuilder sqlParam = new StringBuilder(" where 1=1 and rs.IS_TEMPLATE <> '1' ");
        sqlParam.append("group by rs.SPEC_ID order by s.CREATE_DATE desc ");
        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        query.unwrap(SQLQuery.class).addScalar("specId", StandardBasicTypes.LONG).addScalar("specName", StandardBasicTypes.STRING).addScalar("deviceModel", StandardBasicTypes.STRING)
                .addScalar("productKey", StandardBasicTypes.STRING).addScalar("physicalProtocol", StandardBasicTypes.LONG)
                .addScalar("physicalProtocolDisplay", StandardBasicTypes.STRING).addScalar("createDate", StandardBasicTypes.TIMESTAMP)
                .addScalar("createDateStr",StandardBasicTypes.STRING)
                .addScalar("productStatus",StandardBasicTypes.LONG).addScalar("productStatusDisplay",StandardBasicTypes.STRING).addScalar("terminalCount",StandardBasicTypes.INTEGER)
                .setResultTransformer(Transformers.aliasToBean(ResourceSpecDto.class));
        List<ResourceSpecDto> list  = query.getResultList();
        if(list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    @Override
    public List<ResourceSpecDto> findAllResourceSpecByProtocolViaSQL(Long protocol) {
        StringBuilder sqlValue = new StringBuilder("select rs.SPEC_ID specId,s.SPEC_NAME specName,rs.DEVICE_MODEL deviceModel,rs.PRODUCT_KEY productKey,rs.PHYSICAL_PROTOCOL physicalProtocol,  pv.DISPLAY_VALUE  physicalProtocolDisplay,s.CREATE_DATE createDate,s.CREATE_DATE createDateStr,rs.PRODUCT_STATUS productStatus, CASE rs.PRODUCT_STATUS WHEN '1' THEN '已发布' ELSE '未发布' END productStatusDisplay,count(t.RESOURCE_ID) terminalCount ");
        StringBuilder sqlFrom =new StringBuilder("from res_resource_spec rs left join cb_spec s on rs.SPEC_ID = s.SPEC_ID left join rb_cha_spec_val pv on rs.PHYSICAL_PROTOCOL = pv.CHA_SPEC_VAL_ID left join res_terminal t on rs.SPEC_ID = t.SPEC_ID and t.DATA_STATUS = 1  ");
        StringBuilder sqlParam = new StringBuilder(" where 1=1 and rs.IS_TEMPLATE <> '1' ");
        sqlParam.append(" and PHYSICAL_PROTOCOL = '").append(protocol).append("' ");
        sqlParam.append("group by rs.SPEC_ID order by s.CREATE_DATE desc ");
        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        query.unwrap(SQLQuery.class).addScalar("specId", StandardBasicTypes.LONG).addScalar("specName", StandardBasicTypes.STRING).addScalar("deviceModel", StandardBasicTypes.STRING)
                .addScalar("productKey", StandardBasicTypes.STRING).addScalar("physicalProtocol", StandardBasicTypes.LONG)
                .addScalar("physicalProtocolDisplay", StandardBasicTypes.STRING).addScalar("createDate", StandardBasicTypes.TIMESTAMP)
                .addScalar("createDateStr",StandardBasicTypes.STRING)
                .addScalar("productStatus",StandardBasicTypes.LONG).addScalar("productStatusDisplay",StandardBasicTypes.STRING).addScalar("terminalCount",StandardBasicTypes.INTEGER)
                .setResultTransformer(Transformers.aliasToBean(ResourceSpecDto.class));

        List<ResourceSpecDto> list  = query.getResultList();
        if(list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    @Override
    public List<TrendsDto> findAllResourceSpecOrderByCreateDateViaSQL() {
        StringBuilder sqlValue = new StringBuilder("select count(t.resource_id) as count,DATE_FORMAT(t.CREATE_DATE,'%Y-%m') as months,rc.CATEGORY_NAME as categoryName from res_terminal t \n" +
                "LEFT JOIN cb_spec c on t.SPEC_ID = c.SPEC_ID \n" +
                "INNER JOIN res_resource_spec r on c.SPEC_ID = r.SPEC_ID \n" +
                "INNER JOIN res_resource_spec_category rc on  r.CATEGORY_ID =rc.CATEGORY_ID\n" +
                "where TO_DAYS(now())-TO_DAYS((c.CREATE_DATE)) <= 365\n GROUP BY months,categoryName order by categoryName, months asc  ");
        String sqlStr = sqlValue.toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        query.unwrap(SQLQuery.class).addScalar("months", StandardBasicTypes.STRING)
                .addScalar("count", StandardBasicTypes.LONG)
                .addScalar("categoryName", StandardBasicTypes.STRING)
                .setResultTransformer(Transformers.aliasToBean(TrendsDto.class));
        List<TrendsDto> list  = query.getResultList();
        if(list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    @Override
    public List<TrendsDto> countByCategoryViaSql() {
        StringBuilder sqlValue = new StringBuilder("select count(r.SPEC_ID) as count,rc.CATEGORY_NAME as categoryName from res_resource_spec r INNER JOIN res_resource_spec_category rc on  r.CATEGORY_ID =rc.CATEGORY_ID WHERE  r.IS_TEMPLATE = 0 GROUP BY categoryName order by categoryName ");
        String sqlStr = sqlValue.toString();
        Query query =entityManager.createNativeQuery(sqlStr);
        query.unwrap(SQLQuery.class).addScalar("count", StandardBasicTypes.LONG)
                .addScalar("categoryName", StandardBasicTypes.STRING)
                .setResultTransformer(Transformers.aliasToBean(TrendsDto.class));
        List<TrendsDto> list = query.getResultList();
        if(list == null || list.size() == 0){
            return null;
        }

        return list;
    }

    private List<Lwm2mInstanceDto> InitializeLwm2mObjectspecs() {
        // Sends a request to the configured address and parses the reply as a JSON array of
        // Lwm2mInstanceDto with fastjson; an empty reply gives null.
        String retStr = HttpServiceUtil.sendRequest(lwm2mObjectspecsUrl);
        if(StringUtils.isEmpty(retStr)){
            return null;
        }
        List<Lwm2mInstanceDto> lwm2mInstanceDtoList = JSONArray.parseArray(retStr, Lwm2mInstanceDto.class);
        return lwm2mInstanceDtoList;
    }



}
