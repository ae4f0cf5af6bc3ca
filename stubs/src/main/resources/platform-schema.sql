-- Stand-in for the host platform that loads this module: the platform tables that the module's SQL
-- reads, the field store of the field-management stand-in and the sequence the id stand-in draws
-- from. delete_type and isdelete are text, '0' for a live row.
create table if not exists form_table (id bigint primary key, form_id bigint, table_name varchar(200), delete_type varchar(10) default '0');
create table if not exists form (id bigint primary key, module varchar(50), ownership varchar(50), delete_type varchar(10) default '0');
create table if not exists form_field_group (id bigint primary key, group_name varchar(200), form_id bigint, delete_type varchar(10) default '0');
create table if not exists sub_form (id bigint primary key, form_id bigint, data_key varchar(200), title varchar(200), describe varchar(200), delete_type varchar(10) default '0', show_order int);
create table if not exists ebdf_obj (id bigint primary key, app_id bigint, form_id bigint, table_name varchar(200), delete_type varchar(10) default '0');
create table if not exists ebdf_list (id bigint primary key, obj_id bigint, name varchar(200), delete_type varchar(10) default '0', isdelete varchar(10));
create table if not exists uf_jcl_zdtbysb (ygxxzdkey varchar(200), rlxtzdkey varchar(200));
create table if not exists form_field (id bigint primary key, form_id bigint, field_json varchar);
create sequence if not exists platform_id_seq start with 1000000;
