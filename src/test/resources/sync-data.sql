-- Forms of the sync jobs: the employee form (1), uf_jcl_employee_xxbgsq (2), uf_jcl_rzgl (3), the hrm custom form (4) and
-- the hruserinfo form (5). Sub-forms: 41 on the hrm form, 51 on hruserinfo, the employee form's own 61 (个人信息) and 62,
-- its mirror of 51. Field ids are strings in the JSON, as the module reads them.
insert into form_table (id, form_id, table_name, delete_type) values
 (101, 1, 'uf_jcl_employee_information', '0'), (102, 2, 'uf_jcl_employee_xxbgsq', '0'), (103, 3, 'uf_jcl_rzgl', '0'),
 (141, 41, 'dt_hr_edu', '0'), (151, 51, 'dt_hrinf_lang', '0'), (161, 61, 'uf_jcl_emp_jtxx', '0'), (162, 62, 'uf_51', '0');
insert into form (id, module, ownership, delete_type) values (4, 'hrm', 'personal', '0'), (5, 'hruserinfo', null, '0');
insert into form_field_group (id, group_name, form_id, delete_type) values
 (11, '基本信息', 1, '0'), (12, '个人信息', 1, '0'), (13, '账户信息', 1, '0'),
 (21, '基本信息', 2, '0'), (22, '个人信息', 2, '0'), (31, '基本信息', 3, '0'), (32, '个人信息', 3, '0');
insert into sub_form (id, form_id, data_key, title, describe, delete_type, show_order) values
 (41, 4, 'dt_hr_edu', '教育经历', null, '0', 1), (51, 5, 'dt_hrinf_lang', '语言能力', null, '0', 1),
 (61, 1, 'uf_jcl_emp_jtxx', '家庭信息', '个人信息', '0', 1), (62, 1, 'uf_51', '语言能力', '个人信息', '0', 2);
insert into uf_jcl_zdtbysb (ygxxzdkey, rlxtzdkey) values ('gh', 'job_num');
insert into form_field (id, form_id, field_json) values
 (1001, 1, '{"fieldId":"1001","formId":"1","formTableId":"101","groupId":"11","subFormId":"","dataKey":"xm","componentKey":"Text","title":"姓名"}'),
 (1002, 1, '{"fieldId":"1002","formId":"1","formTableId":"101","groupId":"11","subFormId":"","dataKey":"xb","componentKey":"Select","title":"性别","options":[{"selectionId":"9001","name":"男"},{"selectionId":"9002","name":"女"}]}'),
 (1003, 1, '{"fieldId":"1003","formId":"1","formTableId":"101","groupId":"12","subFormId":"","dataKey":"mz","componentKey":"Text","title":"民族"}'),
 (1004, 1, '{"fieldId":"1004","formId":"1","formTableId":"101","groupId":"13","subFormId":"","dataKey":"zh","componentKey":"Text","title":"账号"}'),
 (1005, 1, '{"fieldId":"1005","formId":"1","formTableId":"101","groupId":"11","subFormId":"","dataKey":"gh","componentKey":"Text","title":"工号"}'),
 (1006, 1, '{"fieldId":"1006","formId":"1","formTableId":"161","groupId":"-1","subFormId":"61","dataKey":"gx","componentKey":"Text","title":"关系"}'),
 (1008, 1, '{"fieldId":"1008","formId":"1","formTableId":"162","groupId":"-1","subFormId":"62","dataKey":"yz","componentKey":"Text","title":"语种"}'),
 (2001, 4, '{"fieldId":"2001","formId":"4","formTableId":"104","groupId":"-1","subFormId":"","dataKey":"job_num","componentKey":"BaseField","title":"工号"}'),
 (2002, 4, '{"fieldId":"2002","formId":"4","formTableId":"104","groupId":"-1","subFormId":"","dataKey":"hy","componentKey":"Text","title":"婚姻"}'),
 (2003, 4, '{"fieldId":"2003","formId":"4","formTableId":"141","groupId":"-1","subFormId":"41","dataKey":"xx","componentKey":"Text","title":"学校"}'),
 (3001, 5, '{"fieldId":"3001","formId":"5","formTableId":"105","groupId":"-1","subFormId":"","dataKey":"user_name","componentKey":"BaseField","title":"姓名"}'),
 (3002, 5, '{"fieldId":"3002","formId":"5","formTableId":"105","groupId":"-1","subFormId":"","dataKey":"xl","componentKey":"Select","title":"学历","options":[{"selectionId":"9101","name":"本科"}]}'),
 (3003, 5, '{"fieldId":"3003","formId":"5","formTableId":"151","groupId":"-1","subFormId":"51","dataKey":"yz","componentKey":"Text","title":"语种"}'),
 (4001, 2, '{"fieldId":"4001","formId":"2","formTableId":"102","groupId":"21","subFormId":"","dataKey":"xm","componentKey":"Text","title":"姓名"}'),
 (4002, 2, '{"fieldId":"4002","formId":"2","formTableId":"102","groupId":"21","subFormId":"","dataKey":"jzd","componentKey":"Text","title":"旧字段"}'),
 (5001, 3, '{"fieldId":"5001","formId":"3","formTableId":"103","groupId":"31","subFormId":"","dataKey":"xm","componentKey":"Text","title":"姓名"}');
insert into ebdf_obj (id, app_id, form_id, table_name, delete_type) values (71, 7, 1, 'uf_jcl_employee_information', '0'), (72, 7, 2, 'uf_jcl_employee_xxbgsq', '0');
insert into ebdf_list (id, obj_id, name, delete_type, isdelete) values (81, 71, '全部员工', '0', '0'), (82, 72, '待审批', '0', null);
